/*
 * Lets the user set, for each message source, a flag that hides guests who have not spoken, plus a
 * master switch. Each switch starts from a flag on the shared app run data. Toggling a switch
 * writes its flag back, persists it with saveData and broadcasts a refresh action. The master
 * switch overwrites all ten source flags at once and then reruns init so the source switches show
 * the new values.
 */
package com.brilenor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.MyApplication;
import com.suke.widget.SwitchButton;

/**
 * The layout comes from getContentViewId, and m_TextTitle is assigned by the generated
 * HideActivity_ViewBinding.
 */
public class HideActivity extends BaseActivity {

    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    /**
     * Not annotated, so onCreate looks it up by hand.
     */
    ImageView m_ImageBack;

    /**
     * Layout resource requested by the base class.
     */
    @Override
    public int getContentViewId() {// 布局
        return R.layout.activity_hide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have set the layout and bound m_TextTitle,
        // or this dereferences null.
        m_TextTitle.setText("隐藏未说话的客人");

        // The title_back view in activity_hide must be an ImageView, or this cast throws
        // ClassCastException.
        m_ImageBack = (ImageView) findViewById(R.id.title_back);
        m_ImageBack.setVisibility(View.VISIBLE);
        m_ImageBack.setOnClickListener(view -> {
            finish();
        });

        // Called once the views exist, since init finds every switch by id.
        init();
    }

    /**
     * Syncs each switch from its flag and then attaches its listener. Because the state is set
     * first, the first load runs no listener, so nothing is saved or broadcast. Each later call
     * replaces every listener with a new one.
     */
    private void init(){
        // The master switch is only ever forced on here. When the flag is false, its current state
        // is left as it is.
        if(MyApplication.getInstance().getAppRunData().isGoneNoMessage){
            SwitchButton sbAll = ((SwitchButton)findViewById(R.id.sbAll));
            sbAll.setChecked(true);
        }
        ((SwitchButton)findViewById(R.id.sbAll)).setOnCheckedChangeListener((view, isChecked) -> {
            // Stores the master flag, then sets each of the ten source flags to the same isChecked
            // value.
            MyApplication.getInstance().getAppRunData().isGoneNoMessage = isChecked;
            if(isChecked){
                MyApplication.getInstance().getAppRunData().isGoneNoMessageDy = true;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageWxGzh = true;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageSwt = true;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageSgTg = true;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageSmTg = true;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageTtDy = true;
                MyApplication.getInstance().getAppRunData().isGoneNoMessage360 = true;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageTxGg = true;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageBdTg = true;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageKsTg = true;
            }else {
                MyApplication.getInstance().getAppRunData().isGoneNoMessageDy = false;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageWxGzh = false;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageSwt = false;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageSgTg = false;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageSmTg = false;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageTtDy = false;
                MyApplication.getInstance().getAppRunData().isGoneNoMessage360 = false;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageTxGg = false;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageBdTg = false;
                MyApplication.getInstance().getAppRunData().isGoneNoMessageKsTg = false;
            }
            // Persists once, after all eleven flags have changed, and only then broadcasts.
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            // Every switch on this screen sends this same action, so a receiver cannot tell which
            // flag changed.
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);


            // Reruns init so the ten source switches reload from the flags just written and match
            // the master choice.
            init();
        });

        ((SwitchButton)findViewById(R.id.sbDy)).setChecked(MyApplication.getInstance().getAppRunData().isGoneNoMessageDy);
        ((SwitchButton)findViewById(R.id.sbDy)).setOnCheckedChangeListener((view, isChecked) -> {
            // A source toggle changes only its own flag. isGoneNoMessage and the master switch
            // keep their values, so the master can stay on while some sources are off.
            MyApplication.getInstance().getAppRunData().isGoneNoMessageDy = isChecked;
            // The field is set and saved before the broadcast, so a receiver reading the app run
            // data sees the new value.
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
        ((SwitchButton)findViewById(R.id.sbWxGzh)).setChecked(MyApplication.getInstance().getAppRunData().isGoneNoMessageWxGzh);
        ((SwitchButton)findViewById(R.id.sbWxGzh)).setOnCheckedChangeListener((view, isChecked) -> {
            // Same set, save and broadcast sequence as the other sources.
            MyApplication.getInstance().getAppRunData().isGoneNoMessageWxGzh = isChecked;
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
        ((SwitchButton)findViewById(R.id.sbSwt)).setChecked(MyApplication.getInstance().getAppRunData().isGoneNoMessageSwt);
        ((SwitchButton)findViewById(R.id.sbSwt)).setOnCheckedChangeListener((view, isChecked) -> {
            MyApplication.getInstance().getAppRunData().isGoneNoMessageSwt = isChecked;
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
        ((SwitchButton)findViewById(R.id.sbShTg)).setChecked(MyApplication.getInstance().getAppRunData().isGoneNoMessageSgTg);
        ((SwitchButton)findViewById(R.id.sbShTg)).setOnCheckedChangeListener((view, isChecked) -> {
            // The sbShTg switch reads and writes the isGoneNoMessageSgTg flag.
            MyApplication.getInstance().getAppRunData().isGoneNoMessageSgTg = isChecked;
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
        ((SwitchButton)findViewById(R.id.sbSmTg)).setChecked(MyApplication.getInstance().getAppRunData().isGoneNoMessageSmTg);
        ((SwitchButton)findViewById(R.id.sbSmTg)).setOnCheckedChangeListener((view, isChecked) -> {
            MyApplication.getInstance().getAppRunData().isGoneNoMessageSmTg = isChecked;
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
        ((SwitchButton)findViewById(R.id.sbTtDyTg)).setChecked(MyApplication.getInstance().getAppRunData().isGoneNoMessageTtDy);
        ((SwitchButton)findViewById(R.id.sbTtDyTg)).setOnCheckedChangeListener((view, isChecked) -> {
            // The sbTtDyTg switch maps to isGoneNoMessageTtDy.
            MyApplication.getInstance().getAppRunData().isGoneNoMessageTtDy = isChecked;
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
        ((SwitchButton)findViewById(R.id.sb360Tg)).setChecked(MyApplication.getInstance().getAppRunData().isGoneNoMessage360);
        ((SwitchButton)findViewById(R.id.sb360Tg)).setOnCheckedChangeListener((view, isChecked) -> {
            MyApplication.getInstance().getAppRunData().isGoneNoMessage360 = isChecked;
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
        ((SwitchButton)findViewById(R.id.sbTxGgTg)).setChecked(MyApplication.getInstance().getAppRunData().isGoneNoMessageTxGg);
        ((SwitchButton)findViewById(R.id.sbTxGgTg)).setOnCheckedChangeListener((view, isChecked) -> {
            MyApplication.getInstance().getAppRunData().isGoneNoMessageTxGg = isChecked;
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
        ((SwitchButton)findViewById(R.id.sbBdGgTg)).setChecked(MyApplication.getInstance().getAppRunData().isGoneNoMessageBdTg);
        ((SwitchButton)findViewById(R.id.sbBdGgTg)).setOnCheckedChangeListener((view, isChecked) -> {
            // The sbBdGgTg switch maps to isGoneNoMessageBdTg.
            MyApplication.getInstance().getAppRunData().isGoneNoMessageBdTg = isChecked;
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
        ((SwitchButton)findViewById(R.id.sbKsTg)).setChecked(MyApplication.getInstance().getAppRunData().isGoneNoMessageKsTg);
        ((SwitchButton)findViewById(R.id.sbKsTg)).setOnCheckedChangeListener((view, isChecked) -> {
            // This is the last of the ten source switches that the master listener overwrites.
            MyApplication.getInstance().getAppRunData().isGoneNoMessageKsTg = isChecked;
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
    }
}
