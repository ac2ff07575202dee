/*
 * Tests PhotoManager and PrefsStore against the app's four photo assets and a JSON array kept in
 * preferences, built by the saved and entry helpers. loadPhotos merges stored entries into the
 * asset list by name and writes the result back. loadSavedPhotos returns the stored favourites
 * that still have an asset. Malformed stored data is cleared.
 */
package com.elbedor.wallpaper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elbedor.wallpaper.photo.PhotoItem;
import com.elbedor.wallpaper.photo.PhotoMeta;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import wc.teen.outfit.ideas2018.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String saved(String... entries) {
        return "[" + String.join(",", entries) + "]";
    }

    private static String entry(String name, int viewer, boolean favorite) {
        // For example, entry("photo_1.png", 10, false) gives
        // {"name":"photo_1.png","viewer":10,"favorite":false}.
        return "{\"name\":\"" + name + "\",\"viewer\":" + viewer + ",\"favorite\":" + favorite + "}";
    }

    @Test
    public void loadMergesSavedStateByNameAndDropsPhotosWhoseAssetIsGone() throws Exception {
        PrefsStore.savePhotoJson(context, saved(entry("gone.png", 7, true), entry("photo_3.png", 10, true)));

        List<PhotoItem> photos = PhotoManager.loadPhotos(context);

        // gone.png has no asset, so it is dropped, leaving one entry per asset.
        assertEquals(4, photos.size());
        // No open time was saved, so the saved count does not grow.
        assertEquals(10, photos.get(2).getViewCount());
        assertTrue(photos.get(2).isFavorite());
        assertFalse(photos.get(0).isFavorite());
        // A photo with no stored entry starts at a count of at least 500.
        assertTrue(photos.get(0).getViewCount() >= 500);
        // The merged list is written back, so storage also shrinks to the four assets.
        assertEquals(4, new JSONArray(PrefsStore.getPhotoJson(context)).length());
        assertTrue(PrefsStore.getOpenTime(context) > 0);
    }

    @Test
    public void savedCountGrowsWithTheMinutesSinceTheAppWasLastOpened() {
        PrefsStore.savePhotoJson(context, saved(entry("photo_1.png", 10, false)));
        PrefsStore.saveOpenTime(context, System.currentTimeMillis() - 100 * 60 * 1000L);

        long count = PhotoManager.loadPhotos(context).get(0).getViewCount();

        // 100 minutes may add 20 to 27, so the stored 10 becomes 30 to 37; the test checks a
        // range, not one exact value.
        assertTrue("grew to " + count, count >= 10 + 20 && count <= 10 + 27);
    }

    @Test
    public void savedPhotosAreTheFavouritesInSavedOrderWithStoredCounts() {
        PrefsStore.savePhotoJson(context, saved(entry("photo_4.png", 3, true), entry("photo_1.png", 5, false),
                entry("gone.png", 7, true), entry("photo_2.png", 9, true)));

        List<PhotoItem> favourites = PhotoManager.loadSavedPhotos(context);

        // photo_1.png is not a favourite and gone.png has no asset, which leaves two.
        assertEquals(2, favourites.size());
        assertEquals("photo_4.png", favourites.get(0).getPhotoName());
        assertEquals(3, favourites.get(0).getViewCount());
        // Order follows the stored array, not the assets, so photo_4 comes first.
        assertEquals("photo_2.png", favourites.get(1).getPhotoName());
    }

    @Test
    public void badSavedDataIsClearedAndGivesNoFavourites() {
        PrefsStore.savePhotoJson(context, "not json");

        assertTrue(PhotoManager.loadSavedPhotos(context).isEmpty());
        assertEquals(4, PhotoManager.loadPhotos(context).size());
        // The failed parse also clears the stored value.
        assertEquals("", PrefsStore.getPhotoJson(context));
    }

    @Test
    public void incrementedCountAndFavouriteAreSavedWithTheList() {
        List<PhotoItem> photos = PhotoManager.loadPhotos(context);
        PhotoItem photo = photos.get(1);
        long count = photo.getViewCount();
        photo.setFavorite(true);
        // incrementViewCount stores the whole list, so the favourite flag set just before, which
        // had no save of its own, is stored too.
        PhotoManager.incrementViewCount(context, photos, photo);

        List<PhotoItem> favourites = PhotoManager.loadSavedPhotos(context);
        assertEquals(1, favourites.size());
        assertEquals(count + 1, favourites.get(0).getViewCount());
    }

    @Test
    public void colourThemeDefaultsToIbizaSunsetAndKeepsTheSavedOne() {
        PhotoMeta theme = PrefsStore.loadColorTheme(context);
        assertEquals(R.color.colorPrimary, theme.getMainColor());
        assertEquals(R.drawable.gradient_ibiza_sunset, theme.getDrawable());

        // saveColors takes the main, sub and dark colours and then the drawable; each must come
        // back through its own getter.
        PrefsStore.saveColors(context, R.color.ocean_main, R.color.ocean_sub, R.color.ocean_dark, R.drawable.gradient_ocean);
        theme = PrefsStore.loadColorTheme(context);
        assertEquals(R.color.ocean_main, theme.getMainColor());
        assertEquals(R.color.ocean_sub, theme.getSubColor());
        assertEquals(R.drawable.gradient_ocean, theme.getDrawable());
        assertEquals(R.color.ocean_dark, theme.getDarkColor());
    }
}
