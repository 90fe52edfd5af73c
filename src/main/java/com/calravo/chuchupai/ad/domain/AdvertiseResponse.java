/*
 * Wraps the ad list in the shape of the shared BaseResponse: its data is an AdvertiseData whose
 * animation_list holds the AdvertiseInfo entries.
 */
package com.calravo.chuchupai.ad.domain;

import com.calravo.chuchupai.domain.base.BaseData;
import com.priletor.basebusiness.domain.base.BaseResponse;

import java.util.List;

/**
 * The splash ads, newest last.
 */
public class AdvertiseResponse extends BaseResponse<AdvertiseResponse.AdvertiseData> {

    private static final long serialVersionUID = 1L;

    public static class AdvertiseData extends BaseData {

        private static final long serialVersionUID = 1L;

        /**
         * Stays null until set, so readers must check it before iterating.
         */
        private List<AdvertiseInfo> animation_list;

        public List<AdvertiseInfo> getAnimation_list() {
            return animation_list;
        }

        public void setAnimation_list(List<AdvertiseInfo> animation_list) {
            this.animation_list = animation_list;
        }
    }
}
