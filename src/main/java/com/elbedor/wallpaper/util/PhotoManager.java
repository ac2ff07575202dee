/*
 * Builds and stores the photo list. Names come from the assets folder "photos", while view counts
 * and favorite flags live as a JSON array in PrefsStore. loadPhotos merges each asset with its
 * saved entry, grows its count through computeViewCount, saves the array and records the open time
 * that the next load measures from. savePhotos and incrementViewCount rewrite the whole array, and
 * loadSavedPhotos returns the saved favorites that still exist as assets.
 */
package com.elbedor.wallpaper.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elbedor.wallpaper.photo.PhotoItem;

public class PhotoManager {

    public static int randomInt(int min, int max) {
        Random rand = new Random();
        // Returns a value from min to max, both included. For 500 and 1000, nextInt(501) gives 0
        // to 500, so the result is 500 to 1000. A new Random is created on each call.
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Derives the stored view count. For lastCount 0, the start is random within
     * Config.initialViews and elapsed time counts from TimeConfig.baseTime. Otherwise the start is
     * lastCount and elapsed time counts from the saved open time, or from now if none was saved
     * (-1). Elapsed minutes are then multiplied by a random per-minute rate.
     */
    private static long computeViewCount(Context context, long lastCount) {
        long startCount = lastCount;
        long now = System.currentTimeMillis();
        long sinceTime;
        if (lastCount == 0) {
            startCount = randomInt(Config.initialViews[0], Config.initialViews[1]);
            sinceTime = TimeConfig.baseTime;
        } else {
            sinceTime = PrefsStore.getOpenTime(context);
            if (sinceTime <= 0) {
                sinceTime = now;
            }
        }
        float maxRate = Config.maxDailyViews / (1.0f * 60 * 24);
        // The rate is picked in thousandths. With 300 and 400 views a day the pick is an integer in
        // 208..277, giving a rate of 0.208 to 0.277; 100 elapsed minutes then add 20 to 27.
        float rate = randomInt((int) ((Config.minDailyViews / (60.0f * 24)) * 1000), (int) (maxRate * 1000));
        rate = rate / 1000.0f;
        // Integer division drops partial minutes. A clock set before sinceTime yields a negative
        // value.
        long elapsedMinutes = (now - sinceTime) / (1000L * 60L);
        // The product is truncated toward zero. For example, 100 minutes at 0.25 adds 25, while 3
        // minutes at 0.208 gives 0.624 and adds nothing.
        long addedViews = (long) (elapsedMinutes * rate);
        return startCount + addedViews;
    }

    public static List<PhotoItem> loadPhotos(Context context) {
        List<PhotoItem> photos;
        String data = PrefsStore.getPhotoJson(context);
        photos = PhotoManager.loadAssetPhotos(context, "photos");
        // When the asset folder lists nothing, an empty list is returned and the stored JSON and
        // open time are left untouched.
        if (photos != null && photos.size() > 0) {
            try {
                JSONArray array = new JSONArray();
                JSONArray oldPhotoArray = null;
                // An empty string is what PrefsStore returns when nothing was saved, and in that
                // case every photo is treated as new.
                if (data != null && !data.equals("")) {
                    oldPhotoArray = new JSONArray(data);
                }
                for (PhotoItem model : photos) {
                    // Photos with no saved entry get a random start grown from
                    // TimeConfig.baseTime. Photos with an entry keep their favorite flag and grow
                    // from the last open time.
                    if (!applySavedState(context, oldPhotoArray, model)) {
                        model.setViewCount(computeViewCount(context, 0));
                    }
                    array.put(model.toJson());
                }
                DebugLog.log(array.toString());
                PrefsStore.savePhotoJson(context, array.toString());
                // The open time is saved after the counts are computed, so the next load adds
                // views only for the minutes since this load.
                PrefsStore.saveOpenTime(context, System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error empties the stored data, so the next load starts every photo fresh.
                // The list still returned may already hold counts applied before the error.
                PrefsStore.savePhotoJson(context, "");
            }
        } else {
            photos = new ArrayList<>();
        }
        return photos;
    }

    public static void savePhotos(Context context, List<PhotoItem> list) {
        JSONArray array = new JSONArray();
        for (PhotoItem photo : list) {
            array.put(photo.toJson());
        }
        PrefsStore.savePhotoJson(context, array.toString());
    }

    public static void incrementViewCount(Context context, List<PhotoItem> list, PhotoItem photo) {
        if (photo == null || list == null) return;
        photo.setViewCount(photo.getViewCount() + 1);
        // The whole list is rewritten, so it must hold every photo that should stay stored, not
        // just the changed one.
        PhotoManager.savePhotos(context, list);
    }

    private static boolean applySavedState(Context ctx, JSONArray oldPhotos, PhotoItem src) throws JSONException {
        if (oldPhotos == null) return false;
        String photoName;
        int viewCount;
        boolean isFavorite;
        for (int i = 0; i < oldPhotos.length(); i++) {
            JSONObject obj = oldPhotos.getJSONObject(i);
            photoName = obj.getString(PhotoItem.KEY_NAME);
            // Entries are matched by photo name and the first match wins, so a duplicate name
            // later in the array is ignored.
            if (photoName.equals(src.getPhotoName())) {
                // A missing key or a value of the wrong type throws JSONException, which
                // loadPhotos catches.
                viewCount = obj.getInt(PhotoItem.KEY_VIEWER);
                isFavorite = obj.getBoolean(PhotoItem.KEY_FAVORITE);
                // The saved count is passed as lastCount, so a saved count of 0 is treated like a
                // new photo and gets a fresh random start.
                src.setViewCount(computeViewCount(ctx, viewCount));
                src.setFavorite(isFavorite);
                return true;
            }
        }
        return false;
    }

    private static boolean containsPhoto(List<PhotoItem> photos, String name) {
        for (PhotoItem photo : photos) {
            if (photo.getPhotoName().equals(name)) return true;
        }
        return false;
    }

    private static String[] listAssets(Context context, String folder) {
        try {
            // A failed listing returns null, which loadAssetPhotos treats the same as an empty
            // folder.
            return context.getAssets().list(folder);
        } catch (IOException e) {
            return null;
        }
    }

    public static List<PhotoItem> loadSavedPhotos(Context context) {
        List<PhotoItem> results = new ArrayList<>();
        String data = PrefsStore.getPhotoJson(context);
        List<PhotoItem> photos = PhotoManager.loadAssetPhotos(context, "photos");
        if (photos != null && photos.size() > 0) {
            try {
                JSONArray oldPhotoArray = null;
                if (data != null && !data.equals("")) {
                    oldPhotoArray = new JSONArray(data);
                }
                if (oldPhotoArray != null) {
                    for (int i = 0; i < oldPhotoArray.length(); i++) {
                        JSONObject obj = oldPhotoArray.getJSONObject(i);
                        String photoName = obj.getString(PhotoItem.KEY_NAME);
                        int viewCount = obj.getInt(PhotoItem.KEY_VIEWER);
                        boolean isFavorite = obj.getBoolean(PhotoItem.KEY_FAVORITE);
                        // Only entries marked as favorites whose asset still exists are returned,
                        // in the stored array's order, with the saved counts as they are and no
                        // growth applied.
                        if (isFavorite && containsPhoto(photos, photoName)) {
                            results.add(new PhotoItem(photoName, viewCount, isFavorite));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                results = new ArrayList<>();
            }
        } else {
            results = new ArrayList<>();
        }
        return results;
    }

    private static List<PhotoItem> loadAssetPhotos(Context context, String folder) {
        List<PhotoItem> photos = new ArrayList<>();
        String[] names = listAssets(context, folder);
        if (names != null && names.length > 0) {
            for (String name : names) {
                // Every asset starts with zero views and no favorite flag; loadPhotos then
                // overlays any saved state.
                photos.add(new PhotoItem(name, 0, false));
            }
        }
        return photos;
    }
}
