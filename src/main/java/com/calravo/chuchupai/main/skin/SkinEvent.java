package com.calravo.chuchupai.main.skin;

/**
 * The downloaded skin is ready to be applied.
 */
public class SkinEvent {
}
