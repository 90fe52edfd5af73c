package com.calravo.chuchupai.main.skin;

/**
 * A new count of goods in the cart.
 */
public class CartNumEvent {

    private final int cartNum;

    public CartNumEvent(int cartNum) {
        this.cartNum = cartNum;
    }

    public int getCartNum() {
        return cartNum;
    }
}
