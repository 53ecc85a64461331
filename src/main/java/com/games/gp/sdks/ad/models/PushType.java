/*
 * Ad formats, each with a fixed integer code from 1 to 4.
 */
package com.games.gp.sdks.ad.models;

/**
 * 广告类型
 */
public enum PushType {
    Banner(1),
    Interstitial(2),
    Video(3),
    Native(4);

    public final int value;

    PushType(int value) {
        this.value = value;
    }
}
