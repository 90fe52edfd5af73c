/*
 * A generic envelope for a server answer, with a getter and a setter for each field so a
 * serializer can fill it; success depends on status alone.
 */
package com.priletor.basebusiness.domain.base;

import java.io.Serializable;

/**
 * The shape of every server answer: a status (0 is success), a code, a message and the data.
 */
public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private int code;
    private String message;
    private T data;

    /**
     * The code is not consulted, so status 0 with any code counts as success, and a new instance
     * that nobody has filled is successful because status starts at 0.
     */
    public boolean isSuccess() {
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
