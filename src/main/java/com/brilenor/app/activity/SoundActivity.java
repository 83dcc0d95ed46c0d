/*
 * Lists the six notification categories as plain text rows; tapping one opens TipSettingActivity
 * with the row's position as the set_category extra.
 */
package com.brilenor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;

/**
 * 消息提醒：列出各类事件，点击进入该类的提示设置
 */
public class SoundActivity extends BaseActivity {

    // Row order is TipSettingActivity's set_category value (SET_CATEGORY_XINFANGKE .. JIQIRENXUNXI).
    private final String[] categories = new String[]{"新访客", "新对话", "新讯息", "转接", "机器人新对话", "机器人新讯息"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText("消息提醒");
        ListView listView = findViewById(R.id.listView);
        // simple_list_item_1 shows each label as a single text row.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
        // The position passed is the array index, so reordering or inserting labels changes which
        // category each row opens.
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, TipSettingActivity.class).putExtra("set_category", position)));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_sound;
    }
}
