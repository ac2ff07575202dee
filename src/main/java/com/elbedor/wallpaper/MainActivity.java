/*
 * Restores the saved theme, loads the photos into the shared Config.photos and shows them in a
 * two-column grid that can switch to the stored favourites. Row taps come back through
 * onPhotoClick and onFavoriteClick. These change the shared list, persist it through PhotoManager
 * and redraw only that row. The theme dialog saves its pick to PrefsStore, which the next onCreate
 * reads back.
 */
package com.elbedor.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.elbedor.wallpaper.adapter.GridDialogAdapter;
import com.elbedor.wallpaper.adapter.PhotoListAdapter;
import com.elbedor.wallpaper.adapter.PhotoRecyclerAdapter;
import com.elbedor.wallpaper.photo.PhotoItem;
import com.elbedor.wallpaper.photo.PhotoMeta;
import com.elbedor.wallpaper.util.AppUtils;
import com.elbedor.wallpaper.util.Config;
import com.elbedor.wallpaper.util.PhotoManager;
import com.elbedor.wallpaper.util.PrefsStore;
import com.elbedor.wallpaper.widget.GridSpacingDecoration;

import java.util.Arrays;
import java.util.List;

import wc.teen.outfit.ideas2018.R;

/**
 * Launcher: the grid of asset photos, the favourites list and the colour-theme chooser.
 */
public class MainActivity extends Activity implements PhotoRecyclerAdapter.OnPhotoClickListener {
    /**
     * Sets the grid columns, the spacing decoration's column count and the theme dialog's columns,
     * which keeps all three equal.
     */
    private static final int SPAN_COUNT = 2;

    private RecyclerView recyclerView;
    private PhotoListAdapter adapter;
    private boolean showingFavorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before applyTheme so the bars show the saved theme on every start.
        Config.currentTheme = PrefsStore.loadColorTheme(this);
        applyTheme(Config.currentTheme);
        Config.photos = PhotoManager.loadPhotos(this);
        recyclerView = findViewById(R.id.rcv_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.addItemDecoration(new GridSpacingDecoration(SPAN_COUNT, AppUtils.dpToPx(this, 8), true));
        showPhotos(Config.photos);
    }

    /**
     * The favourites list is read-only: its items are copies, not elements of Config.photos.
     */
    private void showPhotos(List<PhotoItem> photos) {
        adapter = new PhotoListAdapter(photos, this, R.layout.item_photo);
        // Only the full list gets the listener, because the handlers treat the row position as an
        // index into Config.photos. A position in the shorter favourites list would name a
        // different photo.
        if (!showingFavorites) {
            adapter.setListener(this);
        }
        recyclerView.setAdapter(adapter);
    }

    public void toggleFavorites(View view) {
        showingFavorites = !showingFavorites;
        ((Button) view).setText(showingFavorites ? R.string.all_photos : R.string.favorites);
        // Favourites are read from storage on each switch, so they include every change saved
        // while the full list was shown.
        showPhotos(showingFavorites ? PhotoManager.loadSavedPhotos(this) : Config.photos);
    }

    @Override
    public void onPhotoClick(PhotoItem photo, int position) {
        // incrementViewCount also stores the list, as the PhotoManager tests show.
        // notifyItemChanged then redraws this row with the new count before the detail screen
        // opens.
        PhotoManager.incrementViewCount(this, Config.photos, photo);
        adapter.notifyItemChanged(position);
        startActivity(new Intent(this, DetailActivity.class).putExtra(DetailActivity.EXTRA_POSITION, position));
    }

    @Override
    public void onFavoriteClick(PhotoItem photo, int position) {
        photo.setFavorite(!photo.isFavorite());
        // The flag is flipped on the shared item itself, then the whole list is saved so the
        // change survives a restart.
        PhotoManager.savePhotos(this, Config.photos);
        adapter.notifyItemChanged(position);
    }

    private List<PhotoMeta> themes() {
        // Dialog order matters: position 0 holds the Ibiza sunset colours that PrefsStore returns
        // by default, and position 1 holds the ocean theme.
        return Arrays.asList(
                new PhotoMeta(R.color.colorPrimary, R.color.ibiza_sunset_sub, getString(R.string.theme_ibiza_sunset),
                        R.drawable.gradient_ibiza_sunset, R.color.colorPrimaryDark),
                new PhotoMeta(R.color.ocean_main, R.color.ocean_sub, getString(R.string.theme_ocean),
                        R.drawable.gradient_ocean, R.color.ocean_dark));
    }

    public void chooseTheme(View view) {
        final List<PhotoMeta> themes = themes();
        GridView gridView = new GridView(this);
        gridView.setNumColumns(SPAN_COUNT);
        gridView.setAdapter(new GridDialogAdapter(this, false, themes));
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.theme).setView(gridView).show();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PhotoMeta theme = themes.get(position);
                // Saving first lets the next onCreate restore this theme, while
                // Config.currentTheme keeps it for the running app.
                PrefsStore.saveColors(MainActivity.this, theme.getMainColor(), theme.getSubColor(), theme.getDarkColor(), theme.getDrawable());
                Config.currentTheme = theme;
                applyTheme(theme);
                dialog.dismiss();
            }
        });
    }

    private void applyTheme(PhotoMeta theme) {
        AppUtils.setStatusBarColor(this, theme.getDarkColor());
        // Only the dark colour and the gradient drawable are applied here; the main and sub
        // colours are not used.
        getActionBar().setBackgroundDrawable(getDrawable(theme.getDrawable()));
    }
}
