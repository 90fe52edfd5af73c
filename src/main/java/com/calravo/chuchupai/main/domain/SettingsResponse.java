/*
 * Wraps settings data in the shared response type and reports whether the reply carried a data
 * object.
 */
package com.calravo.chuchupai.main.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class SettingsResponse extends BaseResponse<SettingsData> {
    private static final long serialVersionUID = 676608914019654106L;

    /**
     * 服务端返回的数据是否为空
     *
     * @return true:存在
     * false:不存在
     */
    public boolean hasData() {
        return getData() != null;
    }
}
