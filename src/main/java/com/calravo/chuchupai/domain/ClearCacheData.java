/*
 * Carries a single int version that reads 0 until set, and it can be serialized with a fixed
 * version id.
 */
package com.calravo.chuchupai.domain;

import java.io.Serializable;

public class ClearCacheData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
