/*
 * Shows an update prompt built from the UpdateVersionResponse passed in the "update_data" intent
 * extra, and lets the user download, install an already downloaded package, postpone, or ignore
 * the version. At creation it reads a saved flag under "key_is_apk_download_success" to decide
 * whether the primary button offers install instead of download, and onDownloadComplete writes
 * that flag as true. The activity passes itself to UpdateManager.downloadOrInstall as the progress
 * listener. Download callbacks then update the progress text and the in-memory downloadState,
 * which decides whether a tap on the primary button does anything.
 */
package com.calravo.chuchupai.update;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calravo.chuchupai.R;
import com.calravo.chuchupai.utils.FileSizeCalculator;
import com.calravo.chuchupai.view.ViewFinder;
import com.calravo.chuchupai.webview.base.activity.BaseCoreActivity;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.prefs.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdateDialogActivity extends BaseCoreActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, UpdateProgressListener {

    ViewFinder viewFinder;

    CustomTextView updateNowButton;

    CustomTextView updateLaterButton;

    CheckBox ignoreCheckBox;

    TextView versionText;

    TextView versionSizeText;

    TextView contentText;

    private TextView progressText;

    // 当前下载状态：0 等待下载，1 下载中，2 下载成功
    private int downloadState = 0;

    UpdateVersionResponse updateData;

    /**
     * onCreate sets the layout itself with setContentView, so this hook returns 0.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calravo_update_dialog);
        // Runs before the intent check, so downloadState is already set when applyDownloadState
        // uses it further down.
        loadDownloadState();

        updateData = (UpdateVersionResponse) getIntent().getSerializableExtra("update_data");
        // With no update data there is nothing to show, so the activity closes and the early
        // return skips all view lookups.
        if (updateData == null) {
            finish();
            return;
        }
        viewFinder = new ViewFinder(this);
        updateNowButton = viewFinder.findView(R.id.update_now);
        updateLaterButton = viewFinder.findView(R.id.update_later);
        ignoreCheckBox = viewFinder.findView(R.id.update_ignored);
        versionText = viewFinder.findView(R.id.update_version);
        versionSizeText = viewFinder.findView(R.id.update_version_size);
        contentText = viewFinder.findView(R.id.update_content);
        progressText = viewFinder.findView(R.id.tv_progress);

        updateNowButton.setOnClickListener(this);
        updateLaterButton.setOnClickListener(this);
        ignoreCheckBox.setOnCheckedChangeListener(this);

        String updateLog = null;
        // Version, size and log are only filled when both data and upgrade info exist; otherwise
        // the texts keep their layout defaults and the log ends up empty.
        if (updateData.getData() != null
                && updateData.getData().getUpgradeInfo() != null) {
            updateLog = updateData.getData().getUpgradeInfo().getUpdateLog();
            versionText.setText(
                    String.format(getResources().getString(R.string.update_new_version_code),
                            updateData.getData().getUpgradeInfo().getVersion()));
            versionSizeText.setText(
                    String.format(getResources().getString(R.string.update_new_version_size),
                            updateData.getData().getUpgradeInfo().getFileSize()));
        }

        // Must come after progressText and updateNowButton are looked up, because it writes to
        // both.
        applyDownloadState(downloadState);

        int i = 0;
        // The update log uses '#' as a line separator: "Fix A#Fix B" becomes "Fix A\nFix B", with
        // no newline after the last entry, and a null log gives an empty string.
        String[] logs = updateLog == null ? new String[0] : updateLog.split("#");
        StringBuffer buf = new StringBuffer();
        while (i < logs.length) {
            buf.append(logs[i]);
            if (i != logs.length - 1) {
                buf.append("\n");
            }
            i++;
        }
        contentText.setText(buf.toString());
    }

    /**
     * State 1 has no case here, so only states 0 and 2 change the texts.
     */
    private void applyDownloadState(int state) {
        switch (state) {
            case 0:
                progressText.setText("");
                break;
            case 2:
                progressText.setText("升级包已经下载成功,去安装");
                updateNowButton.setText("去安装");
                break;
        }
    }

    /**
     * 检查上次是否有下载成功的APK
     */
    private void loadDownloadState() {
        boolean isSuccess = PreferenceUtils.get(getApplicationContext(),
                "key_is_apk_download_success", false);
        // Maps the stored boolean onto the state codes, true to 2 and false to 0; state 1 is never
        // restored, since only onDownloadProgress sets it.
        downloadState = isSuccess ? 2 : 0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box stores the ignored version through UpdateManager.ignoreVersion and
        // closes the dialog; unchecking does nothing.
        if (isChecked) {
            UpdateManager.ignoreVersion(UpdateDialogActivity.this, updateData);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_now:
                handleDownloadState(downloadState);
                break;
            case R.id.update_later:
                // UpdateEvent is posted only when the upgrade info reports isContinue as false; in
                // every case the dialog then finishes.
                if (updateData != null
                        && updateData.getData() != null
                        && updateData.getData().getUpgradeInfo() != null
                        && !updateData.getData().getUpgradeInfo().isContinue()) {
                    EventBus.getDefault().post(new UpdateEvent());
                }
                finish();
                break;
        }
    }

    /**
     * States 0, 2 and any unknown value all call downloadOrInstall, which itself chooses between
     * installing a matching downloaded file and starting a new download; only state 1 ignores the
     * tap.
     */
    private void handleDownloadState(int state) {
        switch (state) {
            case 0:
                UpdateManager.downloadOrInstall(this, updateData, this);
                break;
            case 1:
                // 下载时点击无效
                return;
            case 2:
                UpdateManager.downloadOrInstall(this, updateData, this);
                break;
            default:
                UpdateManager.downloadOrInstall(this, updateData, this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same transition values that UpdateManager.showUpdateDialog applies when the
        // dialog opens.
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onDownloadProgress(long appDownloadId, int totalBytes, int downloadedBytes, int
            progress) {
        // The text shows the total size before the downloaded size, and setting state 1 makes
        // further taps on the primary button do nothing.
        progressText.setText(FileSizeCalculator.formatSize(totalBytes) + "/" + FileSizeCalculator.formatSize(downloadedBytes));
        downloadState = 1;
    }

    @Override
    public void onDownloadComplete(long appDownloadId) {
        // Saving the flag lets a later dialog start in state 2; the install itself is started by
        // UpdateDownloadListener after its MD5 check.
        progressText.setText("下载完成 ,去安装");
        downloadState = 2;

        PreferenceUtils.put(getApplicationContext(),
                "key_is_apk_download_success", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key, so the dialog can only be left through its buttons or the ignore
        // checkbox.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void cancel() {

    }

    @Override
    public void dismiss() {

    }
}
