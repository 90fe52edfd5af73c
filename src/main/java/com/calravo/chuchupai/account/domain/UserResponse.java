/*
 * Server response carrying UserData; hasData reports whether the payload is non-null.
 */
package com.calravo.chuchupai.account.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

public class UserResponse extends BaseResponse<UserData> {
    private static final long serialVersionUID = 7167721998653487645L;

    public boolean hasData() {
        return getData() != null;
    }
}
