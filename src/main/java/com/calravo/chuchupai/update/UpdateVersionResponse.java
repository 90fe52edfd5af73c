/*
 * Data model of the update check answer: UpdateData is the response's data, and UpgradeInfo sits
 * inside UpdateData. Each class fixes its serialVersionUID, and UpgradeInfo implements
 * Serializable. UpgradeInfo only holds values through getters and setters and checks none of them.
 */
package com.calravo.chuchupai.update;

import com.calravo.chuchupai.domain.base.BaseData;
import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;

/**
 * Answer of the update check; code 0 with upgradeInfo.hasUpdate means a newer version exists.
 */
public class UpdateVersionResponse extends BaseResponse<UpdateVersionResponse.UpdateData> {

    private static final long serialVersionUID = 1L;

    public static class UpdateData extends BaseData {

        private static final long serialVersionUID = 1L;

        private UpgradeInfo upgradeInfo;

        public UpgradeInfo getUpgradeInfo() {
            return upgradeInfo;
        }

        public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
            this.upgradeInfo = upgradeInfo;
        }
    }

    public static class UpgradeInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private boolean hasUpdate;
        private String version;
        /**
         * The size is kept as text, just as it is received, and is never parsed here.
         */
        private String fileSize;
        private String updateLog;
        private String fileUrl;
        /**
         * Only stored here; nothing in these classes compares it with a downloaded file.
         */
        private String fileMd5;
        /**
         * True when the user may go on with this version.
         */
        private boolean isContinue;

        /**
         * isHasUpdate and setHasUpdate form the JavaBeans boolean property "hasUpdate".
         */
        public boolean isHasUpdate() {
            return hasUpdate;
        }

        public void setHasUpdate(boolean hasUpdate) {
            this.hasUpdate = hasUpdate;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public void setUpdateLog(String updateLog) {
            this.updateLog = updateLog;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFileMd5() {
            return fileMd5;
        }

        public void setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
        }

        public boolean isContinue() {
            return isContinue;
        }

        /**
         * By JavaBeans naming, isContinue and setContinue form a property named "continue", not
         * "isContinue".
         */
        public void setContinue(boolean isContinue) {
            this.isContinue = isContinue;
        }
    }
}
