/*
 * Binds a list of media path strings to grid cells built from item_photo, one cell per entry.
 * getView reuses each recycled cell's ViewHolder from its tag, then either shows the play overlay
 * or hands the entry to Glide.
 */
package com.example.bobocorn_sj.ui.fw.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.bobocorn_sj.R;

import java.util.ArrayList;
import java.util.List;

public class ActiveImageGridAdapter extends BaseAdapter {

    private Context context;
    ViewHolder viewHolder;
    /**
     * Replaced by the constructor's list, which is kept by reference, so changes the caller makes
     * show after notifyDataSetChanged.
     */
    private List<String> photoList = new ArrayList<>();
    private String status;

    private LayoutInflater inflater;

    public ActiveImageGridAdapter(Context context, List<String> photoList, String status) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.photoList = photoList;
        this.status = status;
        viewHolder = null;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object getItem(int i) {
        return photoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, so ids shift when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root layout params of item_photo are not
            // applied.
            view = inflater.inflate(R.layout.item_photo, null);
            viewHolder.photoActive = (ImageView) view.findViewById(R.id.photo_active);
            viewHolder.mImagePlay = view.findViewById(R.id.image_play);
            // The holder rides on the view's tag so a recycled convertView skips the findViewById
            // lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Entries ending in ".mp4" (case-sensitive) show the play icon over an empty cell and are
        // not passed to Glide. Every other entry hides the icon and is loaded into photoActive.
        if (photoList.get(i).endsWith(".mp4")) {
            viewHolder.mImagePlay.setVisibility(View.VISIBLE);
            // Clearing matters because a recycled cell may still hold the image Glide loaded for
            // an earlier entry.
            Glide.with(context).clear(viewHolder.photoActive);
        } else {
            viewHolder.mImagePlay.setVisibility(View.GONE);
            Glide.with(context).load(photoList.get(i)).into(viewHolder.photoActive);
        }
        return view;
    }

    class ViewHolder {
        private ImageView photoActive;
        private ImageView mImagePlay;
    }
}
