/*
 * Drives MainActivity through Robolectric: grid contents, favourite toggling, the favourites view,
 * photo taps, the theme dialog and grid spacing. Each start() builds a fresh activity whose
 * onCreate reloads Config.photos and the theme from storage. A later start() therefore checks that
 * a change was saved. Rows are found through the layout manager, so only laid-out rows can be
 * tapped or read.
 */
package com.elbedor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedor.wallpaper.util.AppUtils;
import com.elbedor.wallpaper.util.Config;
import com.elbedor.wallpaper.widget.GridSpacingDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import wc.teen.outfit.ideas2018.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Activity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.rcv_photos);
    }

    private static View row(Activity activity, int position) {
        return grid(activity).getLayoutManager().findViewByPosition(position);
    }

    private static void tap(Activity activity, int position, int viewId) {
        row(activity, position).findViewById(viewId).performClick();
        // Idling lets work posted by the click, such as the row rebind after notifyItemChanged,
        // run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int favoriteIcon(Activity activity, int position) {
        ImageView icon = row(activity, position).findViewById(R.id.imv_item_favorite);
        // Compares icons by the drawable's source resource id rather than by pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridShowsEveryAssetPhotoWithCountAndIcon() throws Exception {
        Activity activity = start();
        String[] assets = activity.getAssets().list("photos");
        assertEquals(assets.length, grid(activity).getAdapter().getItemCount());
        // Assumes the grid follows the order AssetManager.list gives for the photos folder.
        assertEquals(assets[3], Config.photos.get(3).getPhotoName());
        TextView count = row(activity, 3).findViewById(R.id.txt_item_view);
        assertEquals("" + Config.photos.get(3).getViewCount(), count.getText().toString());
        assertEquals(R.drawable.ic_favorite, favoriteIcon(activity, 3));
    }

    @Test
    public void favoriteIconTogglesAndSurvivesRestart() {
        Activity activity = start();
        tap(activity, 0, R.id.imv_item_favorite);
        assertEquals(R.drawable.ic_favorite_pressed, favoriteIcon(activity, 0));

        activity = start();
        // This is checked on the reloaded list, so the flag must have been stored, not just kept
        // in memory.
        assertTrue(Config.photos.get(0).isFavorite());
        assertEquals(R.drawable.ic_favorite_pressed, favoriteIcon(activity, 0));
        tap(activity, 0, R.id.imv_item_favorite);

        start();
        // Untapping on the second run is stored too, so the third start reads the flag as cleared.
        assertFalse(Config.photos.get(0).isFavorite());
    }

    @Test
    public void favouritesButtonShowsExactlyTheFavouritesAndBack() {
        Activity activity = start();
        tap(activity, 1, R.id.imv_item_favorite);
        tap(activity, 3, R.id.imv_item_favorite);
        TextView button = activity.findViewById(R.id.btn_favorites);

        button.performClick();
        RecyclerView.Adapter adapter = grid(activity).getAdapter();
        // Rows 1 and 3 were marked, so the favourites adapter holds exactly two items.
        assertEquals(2, adapter.getItemCount());
        // The new adapter's rows exist only after the looper runs; position 1 is the second
        // favourite.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_favorite_pressed, favoriteIcon(activity, 1));
        assertEquals(activity.getString(R.string.all_photos), button.getText().toString());

        button.performClick();
        assertEquals(Config.photos.size(), grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void photoTapCountsViewAndOpensDetailWhichThePackageCheckRefuses() {
        Activity activity = start();
        long before = Config.photos.get(2).getViewCount();
        tap(activity, 2, R.id.imv_item_photo);
        assertEquals(before + 1, Config.photos.get(2).getViewCount());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is the grid position unchanged, which DetailActivity uses to pick its starting
        // page.
        assertEquals(2, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1));

        start();
        // A fresh start reloads the list, so the increment must have been saved.
        assertEquals(before + 1, Config.photos.get(2).getViewCount());
        try {
            Robolectric.buildActivity(DetailActivity.class, intent).create();
            fail("the package check let the detail screen through");
        } catch (RuntimeException refused) {
            // Only a refusal whose stack passes through AppUtils.verifyPackage counts; any other
            // RuntimeException from create still fails this assertion.
            assertTrue(Arrays.toString(refused.getStackTrace()).contains("AppUtils.verifyPackage"));
        }
    }

    @Test
    public void chosenThemeIsAppliedAndRestoredOnRestart() {
        Activity activity = start();
        int defaultBar = activity.getColor(R.color.colorPrimaryDark);
        assertEquals(defaultBar, activity.getWindow().getStatusBarColor());

        activity.findViewById(R.id.btn_theme).performClick();
        // AlertDialog places the view given to setView inside android.R.id.custom, so the GridView
        // is its first child.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
        GridView themes = (GridView) custom.getChildAt(0);
        assertEquals(2, themes.getAdapter().getCount());
        // Position 1 is the ocean theme, the second entry that MainActivity.themes returns.
        themes.performItemClick(themes.getAdapter().getView(1, null, themes), 1, 1);
        int ocean = activity.getColor(R.color.ocean_dark);
        assertEquals(ocean, activity.getWindow().getStatusBarColor());
        assertEquals(R.drawable.gradient_ocean, Config.currentTheme.getDrawable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity = start();
        // onCreate overwrites Config.currentTheme from PrefsStore, so these values prove the
        // choice was stored.
        assertEquals(ocean, activity.getWindow().getStatusBarColor());
        assertEquals(R.color.ocean_main, Config.currentTheme.getMainColor());
        assertEquals(R.drawable.gradient_ocean, Config.currentTheme.getDrawable());
    }

    @Test
    public void spacingKeepsEveryGapEqual() {
        Activity activity = start();
        RecyclerView grid = grid(activity);
        int s = AppUtils.dpToPx(activity, 8);
        Rect first = offsets(grid.getItemDecorationAt(0), grid, 0);
        Rect second = offsets(grid.getItemDecorationAt(0), grid, 1);
        Rect third = offsets(grid.getItemDecorationAt(0), grid, 2);
        // With the edge flag, each column gets a full s on its outer side and s/2 inside, so the
        // gap between columns is s/2 + s/2 = s. At s = 8 px, column 0 has left 8 and right 4. Only
        // the first row gets a top offset.
        assertEquals(new Rect(s, s, s / 2, s), first);
        assertEquals(new Rect(s / 2, s, s, s), second);
        assertEquals(new Rect(s, 0, s / 2, s), third);

        GridSpacingDecoration inner = new GridSpacingDecoration(2, s, false);
        // Without the edge flag, outer sides get nothing and the inner side keeps s/2. Only rows
        // after the first get a top gap of s.
        assertEquals(new Rect(0, 0, s / 2, 0), offsets(inner, grid, 0));
        assertEquals(new Rect(0, s, s / 2, 0), offsets(inner, grid, 2));
    }

    private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView grid, int position) {
        Rect rect = new Rect();
        decoration.getItemOffsets(rect, grid.getLayoutManager().findViewByPosition(position), grid,
                new RecyclerView.State());
        return rect;
    }
}
