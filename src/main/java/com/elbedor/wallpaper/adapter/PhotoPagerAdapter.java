/*
 * Supplies pages for a ViewPager. Each page inflates a detail layout, and Picasso loads the
 * photo's asset URL into its zoomable image view. Each construction first runs
 * AppUtils.verifyPackage. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged makes the pager drop and rebuild its current pages, so a changed photos
 * list is always redrawn.
 */
package com.elbedor.wallpaper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elbedor.wallpaper.photo.PhotoItem;
import com.elbedor.wallpaper.util.AppUtils;
import com.elbedor.wallpaper.widget.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import wc.teen.outfit.ideas2018.R;

public class PhotoPagerAdapter extends PagerAdapter {
    private final Context context;
    private List<PhotoItem> photos;

    public PhotoPagerAdapter(Context context, List<PhotoItem> photos) {
        this.context = context;
        this.photos = photos;
        AppUtils.verifyPackage(context);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_detail_pager, container, false);
        // The page is added to the container only when the position is in range. An out-of-range
        // position returns a view that is never attached.
        if (position < photos.size()) {
            PhotoItem photo = photos.get(position);
            TouchImageView imvDetPhoto = v.findViewById(R.id.imv_layout_detail_photo);
            Picasso.with(context).load(photo.getAssetUrl()).into(imvDetPhoto);
            container.addView(v);
        }
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of layout_detail_pager is a RelativeLayout. isViewFromObject
        // depends on instantiateItem returning that same root view as the page key.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
