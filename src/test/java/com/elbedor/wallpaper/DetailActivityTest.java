/*
 * Covers the pager page layout and the static shareIntent without starting DetailActivity. The
 * share test reads the returned URI back through the content resolver and compares it byte for
 * byte with the asset. That one comparison covers both the copy into the cache and the
 * FileProvider mapping.
 */
package com.elbedor.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elbedor.wallpaper.photo.PhotoItem;
import com.elbedor.wallpaper.widget.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

import wc.teen.outfit.ideas2018.R;

/**
 * The parts behind the package check, which refuses the detail screen itself under this build.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageShowsThePhotoInATouchImageView() {
        View page = LayoutInflater.from(context).inflate(R.layout.layout_detail_pager, null);
        assertTrue(page instanceof RelativeLayout);
        // The page's photo view must be a TouchImageView so that pinch zoom and panning apply to
        // it.
        assertTrue(page.findViewById(R.id.imv_layout_detail_photo) instanceof TouchImageView);
    }

    @Test
    public void shareSendsTheCopiedAssetThroughTheFileProvider() throws IOException {
        PhotoItem photo = new PhotoItem("photo_2.png", 0, false);
        Intent intent = DetailActivity.shareIntent(context, photo);
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("content", uri.getScheme());
        // Pins the content authority that AppUtils.getFileUri produces for this package.
        assertEquals("wc.teen.outfit.ideas2018.provider", uri.getAuthority());
        assertArrayEquals(read(context.getAssets().open(photo.getPhotoPath())),
                read(context.getContentResolver().openInputStream(uri)));
    }

    private static byte[] read(InputStream in) throws IOException {
        // The helper closes the stream it is given, so each call consumes and releases exactly one
        // stream.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
