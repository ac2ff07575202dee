/*
 * Shows the shared photo list in a swipeable pager and shares the photo on screen. The pager opens
 * at the position passed by the launching intent. share reads the pager's current item, so it
 * depends on onCreate having set up the pager. Positions index the same Config.photos list that
 * MainActivity fills.
 */
package com.elbedor.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elbedor.wallpaper.adapter.PhotoPagerAdapter;
import com.elbedor.wallpaper.photo.PhotoItem;
import com.elbedor.wallpaper.util.AppUtils;
import com.elbedor.wallpaper.util.Config;

import java.io.File;

import wc.teen.outfit.ideas2018.R;

/**
 * Pages through Config.photos from the tapped position, each photo in a zoomable TouchImageView.
 */
public class DetailActivity extends Activity {
    public static final String EXTRA_POSITION = "position";

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        pager = findViewById(R.id.vpg_detail);
        pager.setAdapter(new PhotoPagerAdapter(this, Config.photos));
        // A missing extra falls back to 0, the first photo.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    public void share(View view) {
        startActivity(Intent.createChooser(shareIntent(this, Config.photos.get(pager.getCurrentItem())),
                getString(R.string.share)));
    }

    /**
     * Copies the photo's asset into the cache, where the FileProvider serves it.
     */
    static Intent shareIntent(Context context, PhotoItem photo) {
        // The cache file is named by the photo's path, so sharing the same photo again always uses
        // the same file location.
        File file = new File(context.getCacheDir(), photo.getPhotoPath());
        AppUtils.copyAsset(context, photo.getPhotoPath(), file);
        return new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(context, file, false))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
