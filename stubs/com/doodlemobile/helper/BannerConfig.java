/*
 * Part of the stand-in for the ads helper library, which no registry serves: one banner ad unit.
 */
package com.doodlemobile.helper;

public class BannerConfig {
    public final AdsType type;
    public final String id;
    public final boolean enabled;
    public final BannerSize size;

    public BannerConfig(AdsType type, String id, boolean enabled, BannerSize size) {
        this.type = type;
        this.id = id;
        this.enabled = enabled;
        this.size = size;
    }
}
