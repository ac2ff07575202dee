package com.elbedor.wallpaper.util;

import com.elbedor.wallpaper.photo.PhotoItem;
import com.elbedor.wallpaper.photo.PhotoMeta;

import java.util.List;

/**
 * Mutable global state shared across the app. durations is a [min, max] pair. The interval minutes
 * bound the growth rate used in PhotoManager.computeNextTime.
 */
public class Config {

    public static int[] durations = new int[]{500, 1000};
    public static int maxIntervalMinutes = 400;
    public static int minIntervalMinutes = 300;
    public static int pendingCount = 0;
    public static PhotoMeta currentTheme;
    public static List<PhotoItem> photos;
}
