/*
 * A response whose data payload is a HomeData holding the list of tabs. The list has no default,
 * so it reads null when absent.
 */
package com.calravo.chuchupai.home.model;

import com.calravo.chuchupai.domain.base.BaseData;
import com.priletor.basebusiness.domain.base.BaseResponse;

import java.util.List;

/**
 * The home tab's pages.
 */
public class HomeResponse extends BaseResponse<HomeResponse.HomeData> {

    private static final long serialVersionUID = 1L;

    public static class HomeData extends BaseData {

        private static final long serialVersionUID = 1L;

        /**
         * The underscored name carries into getTab_list and setTab_list, and property-name mapping
         * uses that spelling.
         */
        private List<TabItem> tab_list;

        public List<TabItem> getTab_list() {
            return tab_list;
        }

        public void setTab_list(List<TabItem> tab_list) {
            this.tab_list = tab_list;
        }
    }
}
