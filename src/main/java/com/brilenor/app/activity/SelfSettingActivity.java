/*
 * Shows per-user settings for a time value, a count value and four switches, and saves each change
 * to shared preferences. init first fills the two text fields from stored strings, then sets up
 * the save button, which writes those fields only when it is tapped. Three switches are set from
 * stored booleans and get listeners that write every toggle back at once. The push switch is
 * stored under a key made from the current site and login name plus SelfSetting.SEE_INPUTTING_KEY,
 * and it also updates the static SelfSetting.see_inputting. Its listener, this activity's
 * onCheckedChanged, is attached about one second later from a background thread.
 */
package com.brilenor.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.app.SelfSetting;
import com.brilenor.app.util.SharePreferenceUtil;
import com.suke.widget.SwitchButton;

public class SelfSettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
    /**
     * Set to true by the save handler if at least one field was written, so it decides whether the
     * success toast appears.
     */
    private boolean isShowToast = false;
    @BindView(R.id.push_switch)
    public SwitchButton push_switch;
    @BindView(R.id.msg_switch)
    public SwitchButton msg_switch;
    @BindView(R.id.auto_msg)
    public SwitchButton auto_msg;
    @BindView(R.id.douyin_switch)
    public SwitchButton douyin_switch;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.etMinute)
    EditText etMinute;
    @BindView(R.id.etMsg)
    EditText etMsg;

    @Override
    public int getContentViewId() {
        return R.layout.activity_self_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_text)).setText("个人设置");
        // init needs the views bound by BaseActivity, so it must run after super.onCreate.
        init();
    }

    public void init() {
        // The text fields are filled only when a stored value is non-empty, so an empty preference
        // leaves the layout's default text in place.
        if (!TextUtils.isEmpty(SharePreferenceUtil.getStringSP("minute", ""))) {
            etMinute.setText(SharePreferenceUtil.getStringSP("minute", ""));
        }
        if (!TextUtils.isEmpty(SharePreferenceUtil.getStringSP("msgNumber", ""))) {
            etMsg.setText(SharePreferenceUtil.getStringSP("msgNumber", ""));
        }

        // The two fields are checked on their own. With minute "5" and an empty count, "minute" is
        // saved, the count prompt toast appears, and the success toast still follows because
        // isShowToast is true.
        tvSave.setOnClickListener(v -> {
            isShowToast = false;
            if (!TextUtils.isEmpty(etMinute.getText().toString())) {
                SharePreferenceUtil.setStringSP("minute", etMinute.getText().toString());
                isShowToast = true;
            } else {
                Toast.makeText(SelfSettingActivity.this, "请设置时间", Toast.LENGTH_SHORT).show();
            }

            if (!TextUtils.isEmpty(etMsg.getText().toString())) {
                SharePreferenceUtil.setStringSP("msgNumber", etMsg.getText().toString());
                isShowToast = true;
            } else {
                Toast.makeText(SelfSettingActivity.this, "请设置条数", Toast.LENGTH_SHORT).show();
            }
            if (isShowToast) {
                Toast.makeText(SelfSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
        });

        // The preference key is per account: site + loginName + SEE_INPUTTING_KEY. If it has never
        // been stored, the default true is written, shown on the switch and copied into
        // SelfSetting.see_inputting. If it exists, only the switch is updated from the stored
        // value.
        if (SharePreferenceUtil.isContains(MyApplication.getInstance().getAppRunData().site + MyApplication.getInstance().getAppRunData().loginName + SelfSetting.SEE_INPUTTING_KEY)) {
            boolean flg = SharePreferenceUtil.getBooleanSP(MyApplication.getInstance().getAppRunData().site + MyApplication.getInstance().getAppRunData().loginName + SelfSetting.SEE_INPUTTING_KEY);

            push_switch.setChecked(flg);
        } else {
            SharePreferenceUtil.setBooleanSP(MyApplication.getInstance().getAppRunData().site + MyApplication.getInstance().getAppRunData().loginName + SelfSetting.SEE_INPUTTING_KEY, true);
            push_switch.setChecked(true);
            SelfSetting.see_inputting = true;
        }
        douyin_switch.setChecked(SharePreferenceUtil.getBooleanSP("douyin_switch"));
        douyin_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle writes two keys: "douyinSwitch" as the string "1" or "0", and
                // "douyin_switch" as a boolean. Only the boolean key is read back above.
                if (isChecked)
                SharePreferenceUtil.setStringSP("douyinSwitch", "1");
                else SharePreferenceUtil.setStringSP("douyinSwitch", "0");
                SharePreferenceUtil.setBooleanSP("douyin_switch", isChecked);
            }
        });

        msg_switch.setChecked(SharePreferenceUtil.getBooleanSP("msg_switch"));
        msg_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharePreferenceUtil.setBooleanSP("msg_switch", isChecked);
            }
        });

        auto_msg.setChecked(SharePreferenceUtil.getBooleanSP("auto_msg_switch"));
        auto_msg.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharePreferenceUtil.setBooleanSP("auto_msg_switch", isChecked);
            }
        });
        // Attach the push switch listener only after the initial state has been applied
        new Thread(() -> {
            try {
                // While the listener is not yet attached, the setChecked calls above cannot reach
                // onCheckedChanged, so the stored value is not written back again during setup.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            push_switch.setOnCheckedChangeListener(SelfSettingActivity.this);
        }).start();
    }

    private void initSwitch() {

    }

    private void setOnchangeListener(boolean flg) {
        if (!flg) {
            push_switch.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, final boolean isChecked) {
        try {
            switch (view.getId()) {
                case R.id.push_switch:
                    SelfSetting.see_inputting = isChecked;
                    SharePreferenceUtil.setBooleanSP(MyApplication.getInstance().getAppRunData().site + MyApplication.getInstance().getAppRunData().loginName + SelfSetting.SEE_INPUTTING_KEY, isChecked);

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
