package com.priletor.basebusiness.domain.base;

/**
 * An answer whose data nobody reads.
 */
public class BlankResponse extends BaseResponse<Object> {

    private static final long serialVersionUID = 1L;
}
