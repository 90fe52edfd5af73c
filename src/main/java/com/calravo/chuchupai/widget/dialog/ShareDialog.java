/*
 * Wraps a plain Dialog, styled with share_style and filled with the share layout, that lets the
 * user share to a friend, to moments, or close it. The window is full width and wraps its
 * content's height. Each of the three clickable areas reports to an optional ShareCallback first,
 * then dismisses the dialog if it is still showing.
 */
package com.calravo.chuchupai.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calravo.chuchupai.R;

/**
 * 弹出的分享dialog，可分享到微信好友或朋友圈
 */
public class ShareDialog implements View.OnClickListener {

    private Dialog dialog;

    private View wechatContainer;

    private View momentContainer;

    private View dismissView;

    private Context context;

    private ShareCallback callback;

    public ShareDialog(Context context) {
        this.context = context;
        // The order matters: initDialog finds the three views that bindClickListeners then uses,
        // so calling them the other way round would throw a NullPointerException.
        initDialog(context);
        bindClickListeners();
    }

    private void bindClickListeners() {
        wechatContainer.setOnClickListener(this);
        momentContainer.setOnClickListener(this);
        dismissView.setOnClickListener(this);
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.share_style);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_of_share_dialog, null);
        dialog.setContentView(contentView);
        wechatContainer = contentView.findViewById(R.id.wechat_container);
        momentContainer = contentView.findViewById(R.id.moment_container);
        dismissView = contentView.findViewById(R.id.dismiss_dialog);
        // Window attributes are set here, before the first show(), so each show() opens full width
        // with the height taken from the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void show() {
        dialog.show();
    }

    public void setCallback(ShareCallback cb) {
        // A null argument is ignored, so an earlier callback stays in place. Clicks made before
        // any callback is set still close the dialog.
        if (cb == null) {
            return;
        }
        this.callback = cb;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id. Each case calls the callback before dismissing, so
        // the callback runs while the dialog is still on screen.
        switch (v.getId()) {
            case R.id.wechat_container:
                if (callback != null) {
                    callback.onWechatClick();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.moment_container:
                if (callback != null) {
                    callback.onMomentClick();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.dismiss_dialog:
                if (callback != null) {
                    callback.onDismissClick();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public interface ShareCallback {

        void onWechatClick();

        void onMomentClick();

        void onDismissClick();
    }
}
