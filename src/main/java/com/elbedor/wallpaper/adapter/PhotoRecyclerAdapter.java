/*
 * Base RecyclerView adapter for photo grids. Subclasses supply the photos through getPhotos,
 * getPhoto and getPhotoCount. This class inflates the layout given to its constructor, sizes the
 * photo view, loads each image with Picasso and routes clicks to an optional OnPhotoClickListener.
 * The image width and height are applied only when a holder is created, so they must be set before
 * the first layout. Zero or negative sizes leave the layout's own dimensions.
 */
package com.elbedor.wallpaper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedor.wallpaper.photo.PhotoItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import wc.teen.outfit.ideas2018.R;

public abstract class PhotoRecyclerAdapter extends RecyclerView.Adapter {
    private float imageHeight;
    private float imageWidth;
    private Context context;
    private int layoutRes;
    private OnPhotoClickListener listener;

    public PhotoRecyclerAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public abstract List<PhotoItem> getPhotos();

    abstract PhotoItem getPhoto(int position);

    abstract int getPhotoCount();

    @Override
    public int getItemCount() {
        return getPhotoCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createPhotoViewHolder(viewGroup, viewType);
    }

    public PhotoRecyclerAdapter.PhotoViewHolder createPhotoViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(view);
        // The float sizes are truncated to whole pixels here, so a width of 180.7 becomes 180.
        photoViewHolder.setImageSize((int) imageWidth, (int) imageHeight);
        return photoViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPhoto((PhotoViewHolder) viewHolder, position);
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void bindPhoto(PhotoViewHolder holder, final int position) {
        final PhotoItem photo = getPhoto(position);
        RequestCreator requestCreator = Picasso.with(context).load(photo.getAssetUrl()); // load with placeholder

        // Positions divisible by three (0, 3, 6, ...) get the even placeholder and every other
        // position gets the odd one. The same drawable is shown if loading fails. Tagging each
        // request with the context groups them, so Picasso can pause or cancel them together.
        if (position % 3 == 0) {
            requestCreator.placeholder(R.drawable.place_holder_item_even)
                    .tag(context)
                    .error(R.drawable.place_holder_item_even);
        } else {
            requestCreator.placeholder(R.drawable.place_holder_item_odd)
                    .tag(context)
                    .error(R.drawable.place_holder_item_odd);
        }
        // fit waits until the target view is measured and then resizes the image to its bounds,
        // and centerCrop fills those bounds by cropping the overflow.
        requestCreator.fit()
                .centerCrop();
        requestCreator.into(holder.photoView);
        // The heart icon is set in both branches, so a recycled holder never keeps the previous
        // photo's favorite state.
        if (photo.isFavorite()) {
            holder.favoriteView.setImageResource(R.drawable.ic_favorite_pressed);
        } else {
            holder.favoriteView.setImageResource(R.drawable.ic_favorite);
        }

        holder.countView.setText("" + photo.getViewCount());

        // Listeners are replaced on every bind, so a recycled holder reports the photo and
        // position it currently shows. The listener field is read at click time, so a later
        // setListener call also affects rows that are already bound.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(photo, position);
                }
            }
        });

        holder.favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteClick(photo, position);
                }
            }
        });
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;
        private TextView countView;
        private ImageView favoriteView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.imv_item_photo);
            countView = itemView.findViewById(R.id.txt_item_view);
            favoriteView = itemView.findViewById(R.id.imv_item_favorite);
        }

        /**
         * Sizes of zero or less are skipped, so an unset width or height keeps the value from the
         * item layout.
         */
        public void setImageSize(int width, int height) {
            if (width > 0) {
                photoView.getLayoutParams().width = width;
            }
            if (height > 0) {
                photoView.getLayoutParams().height = height;
            }
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(PhotoItem photo, int position);

        void onFavoriteClick(PhotoItem photo, int position);
    }
}
