/*
 * Part of the stand-in for the ads helper library, which no registry serves.
 */
package com.doodlemobile.helper;

public enum BannerSize {
    BANNER
}
