/*
 * Holds one photo's asset name, view count and favourite flag. It builds the photo's asset path
 * and URL, serializes it to a JSONObject and orders items by name. Count and flag are mutable,
 * while the name is fixed at construction.
 */
package com.elbedor.wallpaper.photo;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoItem implements Comparable {

    /**
     * Keys written by toJson; anything reading the JSON back must use the same names.
     */
    public static String KEY_NAME = "name";
    public static String KEY_VIEWER = "viewer";
    public static String KEY_FAVORITE = "favorite";

    private String photoName;
    private long viewCount;
    private boolean favorite;

    public PhotoItem(final String photoName, final long viewCount, final boolean favorite) {
        this.photoName = photoName;
        this.viewCount = viewCount;
        this.favorite = favorite;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setViewCount(final long count) {
        this.viewCount = count;
    }

    public void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    public String getPhotoPath() {
        // Relative to the app's assets folder.
        return "photos/" + getPhotoName();
    }

    public String getAssetUrl() {
        // The same asset as getPhotoPath, in the android_asset URL form.
        return "file:///android_asset/photos/" + getPhotoName();
    }

    public int compareByName(final PhotoItem item) {
        // Case-sensitive String.compareTo, so "B.jpg" sorts before "a.jpg". A null name throws
        // NullPointerException.
        return this.getPhotoName().compareTo(item.getPhotoName());
    }

    public boolean isFavorite() {
        return favorite;
    }

    public long getViewCount() {
        return viewCount;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_NAME, this.getPhotoName());
            json.put(KEY_VIEWER, this.getViewCount());
            json.put(KEY_FAVORITE, this.isFavorite());
        } catch (JSONException e) {
            // A failed put is only logged, and the possibly partial object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public int compareTo(final Object o) {
        // Raw Comparable, so passing anything but a PhotoItem throws ClassCastException.
        return compareByName((PhotoItem) o);
    }

}
