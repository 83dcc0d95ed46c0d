/*
 * Shows a running log: each EventList.returnStr posted on the default EventBus is appended to a
 * text view, followed by a blank line.
 */
package com.brilenor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilenor.app.EventList;
import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日志：显示心跳轮询发出的参数（HeartNet 通过 EventBus 发送）
 */
public class MainActivity2 extends BaseActivity {

    private TextView m_TextLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText("日志");
        m_TextLog = findViewById(R.id.text);
        // Registration comes after the text view is found, so any delivered event has a view to
        // append to.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivery lets the handler touch the view even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventList.returnStr event) {
        m_TextLog.append(event.str + "\n\n");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription lasts until destroy, so events posted while the screen is in the
        // background are still appended.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main2;
    }
}
