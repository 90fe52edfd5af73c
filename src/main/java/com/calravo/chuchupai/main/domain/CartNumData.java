/*
 * Holds the shopping-cart item count from a server reply as a serializable extension of the shared
 * base data type.
 */
package com.calravo.chuchupai.main.domain;

import com.calravo.chuchupai.domain.base.BaseData;

import java.io.Serializable;

public class CartNumData extends BaseData implements Serializable {
    private static final long serialVersionUID = -3554126678682887981L;
    /**
     * Number of goods in the cart; it stays 0 until the setter runs.
     */
    private int goodscart_num;

    public int getGoodscart_num() {
        return goodscart_num;
    }

    public void setGoodscart_num(int goodscart_num) {
        this.goodscart_num = goodscart_num;
    }
}
