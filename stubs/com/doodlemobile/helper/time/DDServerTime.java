/*
 * Stand-in for the ads helper library's server time; the game's time server is not rebuilt. A
 * fetch takes the device clock, in seconds, as the server's answer and keeps it.
 */
package com.doodlemobile.helper.time;

public final class DDServerTime {
    private static long sServerTime;

    /** Asks the "server" for its time, in seconds, and keeps the answer. */
    public static long fetch() {
        sServerTime = System.currentTimeMillis() / 1000;
        return sServerTime;
    }

    /** The last fetched server time in seconds, 0 before the first fetch. */
    public static long getServerTime() {
        return sServerTime;
    }
}
