package com.elbedor.wallpaper.util;

import com.elbedor.wallpaper.photo.PhotoItem;
import com.elbedor.wallpaper.photo.PhotoMeta;

import java.util.List;

/**
 * Mutable global state shared across the app. initialViews is a [min, max] pair. The daily views
 * bound the growth rate used in PhotoManager.computeViewCount.
 */
public class Config {

    public static int[] initialViews = new int[]{500, 1000};
    public static int maxDailyViews = 400;
    public static int minDailyViews = 300;
    public static int pendingCount = 0;
    public static PhotoMeta currentTheme;
    public static List<PhotoItem> photos;
}
