/*
 * Server response whose payload is LoginData. toString prints the payload, or "data is null" when
 * no payload arrived.
 */
package com.calravo.chuchupai.account.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class LoginResponse extends BaseResponse<LoginData> {

    private static final long serialVersionUID = 6792888545102128866L;

    public boolean hasData() {
        return getData() != null;
    }

    @Override
    public String toString() {
        return getData() == null ? "data is null" : getData().toString();
    }
}
