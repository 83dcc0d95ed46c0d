/*
 * Fills the options grid. For each name it inflates adapter_option_grid_item, sets the label to
 * the name and sets the icon to the drawable EmotionUtils returns for that name in the given map
 * type. Views handed back by the grid are reused as they come instead of being inflated again.
 */
package com.brilenor.app.chatkeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenor.app.R;
import com.brilenor.app.chatkeyboard.utils.EmotionUtils;

import java.util.List;

/**
 * Cells of the "+" panel: an icon over the option name. The names are the ones the click
 * handler in GlobalOnItemClickManagerUtils switches on.
 */
public class OptionGridViewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> optionNames;
    private final int option_map_type;

    public OptionGridViewAdapter(Context context, List<String> optionNames, int option_map_type) {
        this.inflater = LayoutInflater.from(context);
        this.optionNames = optionNames;
        this.option_map_type = option_map_type;
    }

    @Override
    public int getCount() {
        // Exactly one cell per option, with no extra trailing cell, unlike the face grid.
        return optionNames.size();
    }

    @Override
    public String getItem(int position) {
        return optionNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_option_grid_item, parent, false);
        }
        String name = optionNames.get(position);
        int resId = EmotionUtils.getImgByName(option_map_type, name);
        ImageView icon = convertView.findViewById(R.id.iv_option);
        // -1 marks a name with no drawable in that map; the icon is then left as it was, while the
        // label is still set.
        if (resId != -1) {
            icon.setImageResource(resId);
        }
        ((TextView) convertView.findViewById(R.id.tv_option)).setText(name);
        return convertView;
    }
}
