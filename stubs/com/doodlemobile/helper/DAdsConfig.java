/*
 * Part of the stand-in for the ads helper library, which no registry serves: one interstitial or
 * video ad unit.
 */
package com.doodlemobile.helper;

public class DAdsConfig {
    public final AdsType type;
    public final String id;
    public final String name;

    public DAdsConfig(AdsType type, String id) {
        this(type, id, null);
    }

    public DAdsConfig(AdsType type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }
}
