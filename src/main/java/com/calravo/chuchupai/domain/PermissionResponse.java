package com.calravo.chuchupai.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

/**
 * Answer of the authorization refresh.
 */
public class PermissionResponse extends BaseResponse<Object> {

    private static final long serialVersionUID = 1L;
}
