/*
 * Lets the user turn push notifications on or off, along with three per-type switches, keeping
 * their values in MyApplication's run data and on the server. init fetches the settings through
 * PushBusiness.getPush and copies the stored flags into the switches. Only afterwards does it
 * re-attach the change listeners through setOnchangeListener, so these programmatic setChecked
 * calls send no requests. onCheckedChanged sends the master switch through
 * PushSelfManager.commitPushToken and the per-type switches through PushBusiness.setPush. On a
 * failure it detaches the listeners and calls init again to restore the stored state.
 */
package com.brilenor.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.push.PushBusiness;
import com.brilenor.app.business.push.PushSelfManager;
import com.brilenor.app.view.util.AlerterUtil;
import com.suke.widget.SwitchButton;

public class PushSettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    /**
     * Filled by PushSettingActivity_ViewBinding; the three ll_ rows contain the per-type switches
     * and are hidden while the master switch is off.
     */
    @BindView(R.id.push_switch)
    public SwitchButton push_switch;

    @BindView(R.id.push_switch_message)
    public SwitchButton push_switch_message;

    @BindView(R.id.push_switch_dialogue)
    public SwitchButton push_switch_dialogue;
    @BindView(R.id.push_switch_visitor)
    public SwitchButton push_switch_visitor;


    @BindView(R.id.ll_push_switch_message)
    public LinearLayout ll_push_switch_message;

    @BindView(R.id.ll_push_switch_dialogue)
    public LinearLayout ll_push_switch_dialogue;

    @BindView(R.id.ll_push_switch_visitor)
    public LinearLayout ll_push_switch_visitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.title_text);
        title.setText("推送通知");
        init();
    }

    public void init() {
        // Listeners are detached before the switches are set from stored values; otherwise each
        // setChecked would send a server request.
        setOnchangeListener(false);
        PushBusiness push = new PushBusiness();
        push.getPush(this, data -> {
            // Any reply other than "ok" (compared case-insensitively) closes the screen after a
            // toast, with the listeners still detached.
            if ("ok".equalsIgnoreCase(data)) {
                push_switch_visitor.setChecked(MyApplication.getInstance().getAppRunData().FangKeNotification);
                push_switch_dialogue.setChecked(MyApplication.getInstance().getAppRunData().XinDuiHuaNotification);
                push_switch_message.setChecked(MyApplication.getInstance().getAppRunData().MessageNotification);
                // Only the off state changes row visibility here; when the master switch is on,
                // the rows keep their current visibility.
                if (!MyApplication.getInstance().getAppRunData().Notification) {
                    push_switch.setChecked(false);
                    ll_push_switch_message.setVisibility(View.GONE);
                    ll_push_switch_dialogue.setVisibility(View.GONE);
                    ll_push_switch_visitor.setVisibility(View.GONE);
                } else {
                    push_switch.setChecked(true);
                }
                MyApplication.getInstance().getAppRunData().saveData();
                setOnchangeListener(true);
            } else {
                Toast.makeText(this, "初始化数据失败", Toast.LENGTH_SHORT).show();
                this.finish();
            }
        });

    }

    /**
     * Counter identifying the most recent setOnchangeListener call; a pending delayed attach runs
     * only if no call has happened since it was scheduled.
     */
    private int listenerGeneration;

    // Listeners are attached after a delay so the initial setChecked calls don't trigger them
    private void setOnchangeListener(boolean flg) {
        final int generation = ++listenerGeneration;
        if (flg) {
            new Thread(() -> {
                try {
                    // An interrupted sleep is only logged; the attach still runs, just earlier
                    // than one second.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> {
                    // Example: init detaches the listeners (generation 1) and its callback
                    // schedules an attach (generation 2); if a failure detaches them again within
                    // the second (generation 3), this task sees 2 != 3 and leaves the listeners
                    // off.
                    if (generation != listenerGeneration) {
                        return;
                    }
                    push_switch.setOnCheckedChangeListener(this);
                    push_switch_message.setOnCheckedChangeListener(this);
                    push_switch_dialogue.setOnCheckedChangeListener(this);
                    push_switch_visitor.setOnCheckedChangeListener(this);
                });
            }).start();

        } else {
            push_switch.setOnCheckedChangeListener(null);
            push_switch_message.setOnCheckedChangeListener(null);
            push_switch_dialogue.setOnCheckedChangeListener(null);
            push_switch_visitor.setOnCheckedChangeListener(null);
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCheckedChanged(SwitchButton view, final boolean isChecked) {
        try {
            switch (view.getId()) {
                // The master switch sends the stored push token when turned on, or the literal
                // "cancel" when turned off.
                case R.id.push_switch: {
                    String token = MyApplication.getInstance().getAppRunData().getPushToken();
                    PushSelfManager.commitPushToken(this, isChecked ? token : "cancel", data -> {
                        if ("ok".equalsIgnoreCase(data)) {
                            if (isChecked) {
                                ll_push_switch_message.setVisibility(View.VISIBLE);
                                ll_push_switch_dialogue.setVisibility(View.VISIBLE);
                                ll_push_switch_visitor.setVisibility(View.VISIBLE);
                                MyApplication.getInstance().getAppRunData().Notification = true;

                            } else {
                                ll_push_switch_message.setVisibility(View.GONE);
                                ll_push_switch_dialogue.setVisibility(View.GONE);
                                ll_push_switch_visitor.setVisibility(View.GONE);
                                MyApplication.getInstance().getAppRunData().Notification = false;

                            }
                            AlerterUtil.showAlertWarn(this, "", "设置成功");
                            MyApplication.getInstance().getAppRunData().saveData();
                        } else {
                            AlerterUtil.showAlertError(this, "", "设置失败");
                            // On failure the listeners are detached and init reloads the settings;
                            // because the Notification flag was not changed, the switch returns to
                            // its stored value without re-entering this handler.
                            this.setOnchangeListener(false);
                            this.init();

                        }
                    });
                    // Saved right away, whatever the callback reports.
                    MyApplication.getInstance().getAppRunData().saveData();
                    break;
                }
                case R.id.push_switch_visitor: {
                    // Per-type flags are written to run data before the server is told, so a
                    // failure below has to undo the switch explicitly.
                    MyApplication.getInstance().getAppRunData().FangKeNotification = isChecked;
                    break;
                }
                case R.id.push_switch_dialogue: {
                    MyApplication.getInstance().getAppRunData().XinDuiHuaNotification = isChecked;
                    break;
                }
                case R.id.push_switch_message: {
                    MyApplication.getInstance().getAppRunData().MessageNotification = isChecked;
                    break;
                }
            }
            int id = view.getId();
            switch (id) {
                case R.id.push_switch_message:
                case R.id.push_switch_dialogue:
                case R.id.push_switch_visitor:
                    PushBusiness push = new PushBusiness();
                    push.setPush(this, data -> {
                        if ("ok".equalsIgnoreCase(data)) {
                            AlerterUtil.showAlertWarn(this, "", "设置成功");
                            MyApplication.getInstance().getAppRunData().saveData();
                        } else {
                            // Failure path: the listeners go off first so the revert does not call
                            // this method again. The switch is set to the negation of the flag
                            // just stored, which is its state before the tap, and then init
                            // reloads everything.
                            this.setOnchangeListener(false);
                            switch (id) {
                                case R.id.push_switch_message:
                                    push_switch_message.setChecked(!MyApplication.getInstance().getAppRunData().MessageNotification);
                                    break;
                                case R.id.push_switch_dialogue:
                                    push_switch_dialogue.setChecked(!MyApplication.getInstance().getAppRunData().XinDuiHuaNotification);
                                    break;
                                case R.id.push_switch_visitor:
                                    push_switch_visitor.setChecked(!MyApplication.getInstance().getAppRunData().FangKeNotification);
                                    break;
                            }
                            AlerterUtil.showAlertError(this, "", "设置失败");
                            this.init();
                        }
                    });
                    break;
            }
            // Runs after every switch change, including changes whose request fails.
            MyApplication.getInstance().getAppRunData().saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSwitch() {}

    @Override
    public int getContentViewId() {
        // Layout resource for this screen, supplied to the base class through this hook.
        return R.layout.activity_push_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
