/*
 * Feeds the GridView of one face page. Each face name becomes a square ImageView whose drawable
 * EmotionUtils looks up for the given map type, and one extra cell after the faces shows the
 * delete icon. A view recycled by the grid keeps the size and padding it was built with, and only
 * its image is reset.
 */
package com.brilenor.app.chatkeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brilenor.app.chatkeyboard.utils.EmotionUtils;

import java.util.List;

/**
 * Face cells of one keyboard page; the last cell is the delete key.
 */
public class EmotionGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> emotionNames;
    private final int itemSize;
    private final int emotion_map_type;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemSize, int emotion_map_type) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemSize = itemSize;
        this.emotion_map_type = emotion_map_type;
    }

    @Override
    public int getCount() {
        // One more than the face count for the trailing delete cell; an empty list still yields
        // one cell, the delete key.
        return emotionNames.size() + 1;
    }

    /** The face name; null for the delete key. */
    @Override
    public String getItem(int position) {
        return position < emotionNames.size() ? emotionNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            // Example: itemSize 120 gives 20 px of padding on each side, leaving an 80 px image
            // area.
            int padding = itemSize / 6;
            iv.setPadding(padding, padding, padding, padding);
            iv.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        // The last position is the delete cell; every other position indexes emotionNames
        // directly.
        if (position == getCount() - 1) {
            iv.setImageResource(android.R.drawable.ic_input_delete);
        } else {
            iv.setImageResource(EmotionUtils.getImgByName(emotion_map_type, emotionNames.get(position)));
        }
        return iv;
    }
}
