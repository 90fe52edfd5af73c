package com.calravo.chuchupai.webview;

/**
 * An answer for the page: the bridge method it belongs to, a result code and a value.
 */
public class JSParams {

    private String method;
    private int code;
    private String value;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
