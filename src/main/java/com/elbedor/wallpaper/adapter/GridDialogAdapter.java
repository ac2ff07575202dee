/*
 * Feeds a grid of PhotoMeta color themes into an AdapterView, where each cell shows the theme's
 * title and a circular image with a border in the theme's dark color. Cells are inflated only when
 * no recycled view is offered. A ViewHolder is kept in the view's tag, so later binds reuse its
 * found child views instead of looking them up again.
 */
package com.elbedor.wallpaper.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elbedor.wallpaper.photo.PhotoMeta;

import java.util.List;

import wc.teen.outfit.ideas2018.R;

public class GridDialogAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private boolean highlight;
    private List<PhotoMeta> themes;

    public GridDialogAdapter(Context context, boolean highlight, List<PhotoMeta> themes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.highlight = highlight;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        // The count comes straight from the themes list, so that list must be non-null before the
        // adapter is attached.
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the PhotoMeta, so a caller that wants the theme
        // must index its own list with this value.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled cell, so one is inflated and its holder
        // attached. Otherwise the holder that was tagged onto the view when it was first created
        // is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_dialog, parent, false);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.text_view);
            holder.imageView = convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhotoMeta theme = themes.get(position);
        // getMainColor is used as a drawable resource and getDarkColor as a color resource, so both
        // must hold resource ids.
        holder.imageView.setImageResource(theme.getMainColor());
        holder.imageView.setBorderColor(ContextCompat.getColor(context, theme.getDarkColor()));
        holder.titleView.setText(theme.getTitle());
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        CircleImageView imageView;
    }
}
