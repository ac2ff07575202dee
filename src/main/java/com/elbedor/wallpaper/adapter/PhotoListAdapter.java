/*
 * Backs PhotoRecyclerAdapter with a list from the caller, so the row count and each bound item
 * follow that list. The list is held by reference, so it must not be null, and changes to it
 * appear once the adapter is notified.
 */
package com.elbedor.wallpaper.adapter;

import android.content.Context;
import com.elbedor.wallpaper.photo.PhotoItem;

import java.util.List;

public class PhotoListAdapter extends PhotoRecyclerAdapter {

    private List<PhotoItem> photos;

    public PhotoListAdapter(List<PhotoItem> photos, Context context, int layoutRes) {
        super(context, layoutRes);
        this.photos = photos;
    }

    @Override
    public List<PhotoItem> getPhotos() {
        return photos;
    }

    @Override
    public PhotoItem getPhoto(int position) {
        return photos.get(position);
    }

    @Override
    public int getPhotoCount() {
        return photos.size();
    }
}
