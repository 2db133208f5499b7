/*
 * Supplies the grid's cells from the shared list MainActivity_1_Start.mThumbIds. Count, item and
 * id all read that list by position, and getView hands each position's entry to imageLoadingClass
 * to fill an ImageView.
 */
package com.miretra.d2walls.imageLoadingAndWallSetting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miretra.d2walls.activities.MainActivity_1_Start;
import com.miretra.d2walls.utilities.commonClass;

/**
 * Shows MainActivity_1_Start.mThumbIds in list order, so a grid position indexes that list
 * directly.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;

    public ImageAdapter(Activity activity, Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return MainActivity_1_Start.mThumbIds.size();
    }

    @Override
    public Object getItem(int position) {
        return MainActivity_1_Start.mThumbIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it stays tied to an entry only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        // A recycled cell already has its size and crop settings, so only a fresh one is built, at
        // commonClass.iwidth by commonClass.iheight.
        if (image == null) {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(commonClass.iwidth, commonClass.iheight));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(0, 0, 0, 0);
        }
        // Runs for fresh and recycled cells alike, so a reused view always gets the image of its
        // new position.
        imageLoadingClass.setImageToView_loading(MainActivity_1_Start.mThumbIds.get(position), image);
        return image;
    }
}
