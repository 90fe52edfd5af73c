package com.priletor.core.channel;

/**
 * The distribution channel this build is published through.
 */
public class ChannelUtils {

    private static final String CHANNEL = "official";

    public static String getChannel() {
        return CHANNEL;
    }
}
