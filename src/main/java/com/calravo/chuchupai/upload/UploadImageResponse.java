/*
 * Server reply for one upload, carrying UploadImageData. hasData lets callers check for a payload
 * before reading its image or video URL.
 */
package com.calravo.chuchupai.upload;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class UploadImageResponse extends BaseResponse<UploadImageData> {

    private static final long serialVersionUID = 7505127357629794394L;

    public boolean hasData() {
        return getData() != null;
    }
}
