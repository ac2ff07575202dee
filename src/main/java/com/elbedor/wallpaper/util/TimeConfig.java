package com.elbedor.wallpaper.util;

/**
 * Start of the elapsed time used for photos with no saved state.
 */
public class TimeConfig {

    // base time in epoch milliseconds
    public static long baseTime = 1519907019000L;
}
