/*
 * Shows the conversation settings panel, whose controls read and write fields of the shared
 * run-data object from MyApplication and persist each change with saveData. The three sort rows
 * exclude one another: choosing one shows only its check mark, stores PAIXU and broadcasts a
 * refresh action. The hide-empty switch also saves and broadcasts, while the sound and vibration
 * switches only save. Closing goes through a close-window broadcast that this screen also
 * receives, so the close button, the back key and any other sender of that action all finish it.
 */
package com.brilenor.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.MyApplication;
import com.suke.widget.SwitchButton;

public class DialogueSetActivity extends BaseActivity {
    @BindView(R.id.title_text)
    public TextView m_TextTitle;

    @BindView(R.id.image_sort_default)
    public ImageView m_ImageDefault;
    @BindView(R.id.image_sort_new_message)
    public ImageView m_ImageNewMessage;
    @BindView(R.id.image_sort_modify_name)
    public ImageView m_ImageModifyName;

    @BindView(R.id.visible_no_message_switch_button)
    public SwitchButton m_SwitchButtonVisibleNoMessage;
    @BindView(R.id.main_layout)
    public RelativeLayout m_RelativeMain;

    @BindView(R.id.sw_sound_tip)
    public SwitchButton m_SwitchButtonSound;
    @BindView(R.id.sw_vib_tip)
    public SwitchButton m_SwitchButtonVib;

    /**
     * Registered in init for the close-window action and unregistered in onDestroy.
     */
    private MyReceiver m_Receiver = null;

    @Override
    public int getContentViewId() {
        return R.layout.activity_dialogue_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        m_TextTitle.setText("对话配置");
        // Reusing the click handlers shows the stored order's mark, but it also saves again and
        // sends a refresh broadcast each time the screen opens. A PAIXU outside 0 to 2 calls none
        // of them, so the marks keep their layout state.
        if (MyApplication.getInstance().getAppRunData().PAIXU == 0) {
            selectDefault();
        } else if (MyApplication.getInstance().getAppRunData().PAIXU == 1) {
            selectModifyName();
        } else if (MyApplication.getInstance().getAppRunData().PAIXU == 2) {
            selectNewMessage();
        }
        // This is checked before the listener below is attached, so restoring the saved state
        // neither saves nor broadcasts.
        if (MyApplication.getInstance().getAppRunData().isGoneNoMessage) {
            m_SwitchButtonVisibleNoMessage.setChecked(true);
        }
        findViewById(R.id.relative_gone_no_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DialogueSetActivity.this, HideActivity.class));
            }
        });
        // Saves the new value first and then broadcasts the refresh action, so listeners that
        // react to it find the stored value.
        m_SwitchButtonVisibleNoMessage.setOnCheckedChangeListener((SwitchButton switchButton, boolean b) -> {
            MyApplication.getInstance().getAppRunData().isGoneNoMessage = b;
            MyApplication.getInstance().getAppRunData().saveData();
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            sendBroadcast(intent);
        });
        // The sound and vibration switches are also set before their listeners are attached. Their
        // later changes are saved without any broadcast.
        m_SwitchButtonSound.setChecked(MyApplication.getInstance().getAppRunData().DuiHuaSound);
        m_SwitchButtonVib.setChecked(MyApplication.getInstance().getAppRunData().DuiHuaVib);
        m_SwitchButtonSound.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                MyApplication.getInstance().getAppRunData().DuiHuaSound = isChecked;
                MyApplication.getInstance().getAppRunData().saveData();
            }
        });
        m_SwitchButtonVib.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                MyApplication.getInstance().getAppRunData().DuiHuaVib = isChecked;
                MyApplication.getInstance().getAppRunData().saveData();
            }
        });
        // The receiver lets a close request from any sender, including this screen itself, finish
        // the activity.
        m_Receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.live.reception.close.window.layout");
        registerReceiver(m_Receiver, filter);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.live.reception.close.window.layout"))
                DialogueSetActivity.this.finish();
        }
    }


    @OnClick(2131296732)
    public void finishSelf() {
        // Nothing is finished directly. The broadcast comes back to MyReceiver, which finishes
        // this screen and any other screen listening for the same action.
        Intent intent = new Intent();
        intent.setAction("com.live.reception.close.window.layout");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the close broadcast and skips the superclass handling, so MyReceiver finishes
        // the activity instead of the default back behaviour. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction("com.live.reception.close.window.layout");
            sendBroadcast(intent);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.relative_sort_default)
    public void selectDefault() {
        m_ImageDefault.setVisibility(View.VISIBLE);
        m_ImageNewMessage.setVisibility(View.GONE);
        m_ImageModifyName.setVisibility(View.GONE);
        // PAIXU codes are 0 for default order, 1 for modified name and 2 for new message, and init
        // maps the same codes back to these three methods.
        MyApplication.getInstance().getAppRunData().PAIXU = 0;
        MyApplication.getInstance().getAppRunData().saveData();
        Intent intent = new Intent();
        intent.setAction("com.live.reception.refresh.my.dialogue");
        sendBroadcast(intent);
    }

    @OnClick(R.id.relative_sort_modify_name)
    public void selectModifyName() {
        m_ImageDefault.setVisibility(View.GONE);
        m_ImageNewMessage.setVisibility(View.GONE);
        m_ImageModifyName.setVisibility(View.VISIBLE);
        MyApplication.getInstance().getAppRunData().PAIXU = 1;
        MyApplication.getInstance().getAppRunData().saveData();
        Intent intent = new Intent();
        intent.setAction("com.live.reception.refresh.my.dialogue");
        sendBroadcast(intent);
    }

    @OnClick(R.id.relative_sort_new_message)
    public void selectNewMessage() {
        m_ImageDefault.setVisibility(View.GONE);
        m_ImageNewMessage.setVisibility(View.VISIBLE);
        m_ImageModifyName.setVisibility(View.GONE);
        MyApplication.getInstance().getAppRunData().PAIXU = 2;
        MyApplication.getInstance().getAppRunData().saveData();
        Intent intent = new Intent();
        intent.setAction("com.live.reception.refresh.my.dialogue");
        sendBroadcast(intent);
    }

    /**
     * The listener makes the inner container clickable, so a tap inside the panel stays there and
     * does not reach the root, which closes the screen. It does nothing else.
     */
    @OnClick(R.id.main_container_layout)
    public void mainContainer() {
        // do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when init did not get as far as registerReceiver.
        if (m_Receiver != null) {
            unregisterReceiver(m_Receiver);
        }
    }
}
