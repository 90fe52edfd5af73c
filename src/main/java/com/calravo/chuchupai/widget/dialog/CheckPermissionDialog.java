/*
 * Shows a permission prompt that cannot be left with the back key and can open this app's system
 * settings page. Each time the fragment resumes, for example after the user comes back from
 * settings, it checks again for both the phone-state and external-storage-write permissions. Once
 * both are granted, it calls the splash presenter's initSplash() and dismisses itself. Layout is
 * applied in onStart (dim, full width, centred), and show() removes an already attached instance
 * before showing it again.
 */
package com.calravo.chuchupai.widget.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.calravo.chuchupai.permission.BuildVersion;
import com.calravo.chuchupai.permission.PermissionUtils;
import com.calravo.chuchupai.splash.SplashPresenter;
import com.calravo.core.utils.log.LogUtils;

public class CheckPermissionDialog extends DialogFragment {

    /**
     * The presenter told when both permissions are granted. While it is null, onResume checks
     * nothing, so setPermissionCallback must be called before the dialog resumes.
     */
    private SplashPresenter permissionCallback;


    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {

        // The builder's setCancelable(false) and setCanceledOnTouchOutside(false) below, together
        // with the key listener, remove the usual cancel paths. The positive button only starts
        // the settings activity.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("为了保证您正常使用本应用，请允许获取您的电话和存储权限，否则本应用将无法正常运行")
                .setCancelable(false)
                .setPositiveButton("前往设置页面", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 打开本应用的系统详情设置页
                        Intent mIntent = new Intent();
                        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" URI carrying this app's package name makes the
                        // details-settings screen open on this app rather than on a list of apps.
                        Uri mUri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        mIntent.setData(mUri);
                        getActivity().startActivity(mIntent);
                    }
                }).create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true consumes every back-key event, both down and up, so pressing back
                // never cancels the prompt. Any other key returns false and keeps its default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (permissionCallback == null) {
            return;
        }
        // Both branches need both permissions at once; if either one is missing, the dialog stays
        // and waits for the next resume. BuildVersion.shouldCheckDirectly() only chooses whether
        // PermissionUtils or ContextCompat does the check.
        if (BuildVersion.shouldCheckDirectly()) {
            if (PermissionUtils.hasPermissions(getActivity(), Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionCallback.initSplash();
                dismiss();
            } else {
                return;
            }
        } else {
            if (!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                return;
            } else {
                permissionCallback.initSplash();
                dismiss();
            }
        }
    }

    public void setPermissionCallback(SplashPresenter callback) {
        this.permissionCallback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // getDialogHeight() returns MATCH_PARENT, which is -1, so this test fails and the height
        // becomes WRAP_CONTENT. Only a subclass that returns a positive pixel count gets a fixed
        // height.
        if (getDialogHeight() > 0) {
            params.height = getDialogHeight();
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Exceptions from the fragment transactions, such as showing after the host has saved its
        // state, are logged and not rethrown, so callers never crash here.
        try {
            // 检查如果当前被 Attached 了的话先移除掉
            if (isAdded()) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            super.show(fm, tag);
        } catch (Exception e) {
            LogUtils.error("BaseBottomDialog", "BaseBottomDialog is crashed " + e.getMessage());
        }
    }

    public float getDimAmount() {
        return 0.4f;
    }

    public int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
