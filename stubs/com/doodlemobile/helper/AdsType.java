/*
 * Part of the stand-in for the ads helper library, which no registry serves. The constant names are
 * what Unity receives.
 */
package com.doodlemobile.helper;

public enum AdsType {
    Admob, Facebook, UnityAds
}
