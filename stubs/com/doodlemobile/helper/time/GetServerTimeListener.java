/*
 * Part of the stand-in for the ads helper library's time package, which no registry serves.
 */
package com.doodlemobile.helper.time;

public interface GetServerTimeListener {
    /** serverTime is in seconds since the epoch, UTC. */
    void onServerTimeRecived(long serverTime);
}
