/*
 * Carries an image URL and a video URL as plain get and set properties next to whatever BaseData
 * holds; nothing is checked, so either may be null.
 */
package com.calravo.chuchupai.upload;

import com.calravo.chuchupai.domain.base.BaseData;

public class UploadImageData extends BaseData {

    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String videoUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
