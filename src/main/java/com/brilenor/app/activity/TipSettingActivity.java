/*
 * Shows and edits the alert settings for one notification category (new visitor, new conversation,
 * new message, transfer, robot conversation, robot message). The category comes from the
 * "set_category" intent extra, and the title, three switches and sound label then bind to that
 * category's fields in the shared run data from MyApplication. Each switch toggle writes its field
 * and calls saveData at once. Tapping the sound row opens TipSoundSelectActivity with request code
 * 99, and the picked sound type is written back in onActivityResult. onResume then redraws the
 * screen from the stored values.
 */
package com.brilenor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.MyApplication;
import com.suke.widget.SwitchButton;

//提示设置
public class TipSettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    /**
     * Category codes, passed in as the "set_category" extra. Each one is also the index into
     * titleArray, so their order and the array's order must stay in step.
     */
    public final static int SET_CATEGORY_XINFANGKE = 0;//新访客
    public final static int SET_CATEGORY_XINDUIHUA = 1;//新对话
    public final static int SET_CATEGORY_XINXIAOXI = 2;//新讯息
    public final static int SET_CATEGORY_ZHUANJIE = 3;//转接
    public final static int SET_CATEGORY_JIQIRENDUIHUA = 4;//机器人新对话
    public final static int SET_CATEGORY_JIQIRENXUNXI = 5;//机器人新讯息
    private TextView tv_title, tv_sound_type;
    private SwitchButton sw_sound_tip, sw_vib_tip, sw_notification_tip;
    /**
     * Category code read once in onCreate. Every switch below branches on it to pick which group
     * of run-data fields to show or write.
     */
    private int titleIndex;
    /**
     * Page titles indexed by category code: index 0 is the visitor title and index 5 the robot
     * message title. Any code outside 0–5 makes initSwitch throw when it reads this array.
     */
    private final String[] titleArray = new String[]{"新到一个访客", "新到一个对话", "新到一个客人发的讯息", "新到一个转接或一个内部对话", "机器人新到一个对话", "机器人新到一个客人发的讯息"};
    private LinearLayout ll_type_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout comes from getContentViewId, so the findViewById calls below rely on the base
        // class having set the content view during super.onCreate.
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.title_text);
        tv_sound_type = (TextView) findViewById(R.id.tv_sound_type);
        sw_sound_tip = (SwitchButton) findViewById(R.id.sw_sound_tip);
        sw_vib_tip = (SwitchButton) findViewById(R.id.sw_vib_tip);
        sw_notification_tip = (SwitchButton) findViewById(R.id.sw_notification_tip);
        ll_type_type = (LinearLayout) findViewById(R.id.ll_type_type);
        //声音类型
        ll_type_type.setOnClickListener(view -> {
            // titleIndex is read when the row is tapped, not when this listener is built, so
            // assigning it further down in onCreate still takes effect.
            Intent intent = new Intent(TipSettingActivity.this, TipSoundSelectActivity.class);
            switch (titleIndex) {
                case SET_CATEGORY_XINFANGKE:
                    intent.putExtra("soundType", MyApplication.getInstance().getAppRunData().FangKeSoundType);
                    break;
                case SET_CATEGORY_XINDUIHUA:
                    intent.putExtra("soundType", MyApplication.getInstance().getAppRunData().XinDuiHuaSoundType);
                    break;
                case SET_CATEGORY_XINXIAOXI:
                    intent.putExtra("soundType", MyApplication.getInstance().getAppRunData().DuiHuaSoundType);
                    break;
                case SET_CATEGORY_ZHUANJIE:
                    intent.putExtra("soundType", MyApplication.getInstance().getAppRunData().ZhuanJieSoundType);
                    break;
                case SET_CATEGORY_JIQIRENDUIHUA:
                    // The robot conversation category passes the same stored sound type as the
                    // plain new-conversation category. Both categories read and write one shared
                    // value.
                    intent.putExtra("soundType", MyApplication.getInstance().getAppRunData().XinDuiHuaSoundType);
                    break;
                case SET_CATEGORY_JIQIRENXUNXI:
                    // The robot message category likewise shares DuiHuaSoundType with the plain
                    // new-message category.
                    intent.putExtra("soundType", MyApplication.getInstance().getAppRunData().DuiHuaSoundType);
                    break;
                // Only reached for a code outside 0–5. The picker is then given the literal "one"
                // as its current sound type.
                default:
                    intent.putExtra("soundType", "one");
            }
            // Request code 99 is the one onActivityResult checks to know a sound was picked.
            startActivityForResult(intent, 99);
        });
        // Defaults to the visitor category when the extra is absent. For example, a launch with no
        // extras shows titleArray[0].
        titleIndex = getIntent().getIntExtra("set_category", SET_CATEGORY_XINFANGKE);
        // Listeners are attached here, before onResume's initSwitch sets the checked states. Any
        // callback fired by that setup writes back the same value it just read.
        sw_sound_tip.setOnCheckedChangeListener(this);
        sw_vib_tip.setOnCheckedChangeListener(this);
        sw_notification_tip.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. The outcome depends only on whether the returned data carries
        // a non-empty "tip_type".
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                //选择了新的样式
                case 99:
                    // If data is null, this call throws. The catch below swallows it, and saveData
                    // is skipped.
                    String tip_type = data.getStringExtra("tip_type");
                    // An empty or missing pick returns before saveData, so the stored sound type
                    // stays as it was.
                    if (TextUtils.isEmpty(tip_type)) return;
                    // Writes the pick to the same field the row listener read for this category.
                    // Robot conversation writes XinDuiHuaSoundType and robot message writes
                    // DuiHuaSoundType.
                    switch (titleIndex) {
                        case SET_CATEGORY_XINFANGKE:
                            MyApplication.getInstance().getAppRunData().FangKeSoundType = tip_type;
                            break;
                        case SET_CATEGORY_XINDUIHUA:
                            MyApplication.getInstance().getAppRunData().XinDuiHuaSoundType = tip_type;
                            break;
                        case SET_CATEGORY_XINXIAOXI:
                            MyApplication.getInstance().getAppRunData().DuiHuaSoundType = tip_type;
                            break;
                        case SET_CATEGORY_ZHUANJIE:
                            MyApplication.getInstance().getAppRunData().ZhuanJieSoundType = tip_type;
                            break;
                        case SET_CATEGORY_JIQIRENDUIHUA:
                            MyApplication.getInstance().getAppRunData().XinDuiHuaSoundType = tip_type;
                            break;
                        case SET_CATEGORY_JIQIRENXUNXI:
                            MyApplication.getInstance().getAppRunData().DuiHuaSoundType = tip_type;
                            break;
                    }
                    break;
            }
            // Runs for any request code that reaches this point, including ones with no matching
            // case. Nothing changed then, but the data is saved again anyway.
            MyApplication.getInstance().getAppRunData().saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // onActivityResult is delivered before onResume, so a sound picked on return shows up in
        // tv_sound_type through this refresh.
        super.onResume();
        initSwitch();
    }

    /**
     * Copies the current category's three flags and sound type from run data into the views. The
     * flags for the two robot categories are their own, but their sound label comes from the
     * shared conversation and message types.
     */
    private void initSwitch() {
        // Throws ArrayIndexOutOfBoundsException if titleIndex is not 0–5. This happens before the
        // switch, whose default case is never reached by such a value.
        tv_title.setText(titleArray[titleIndex]);
        switch (titleIndex) {
            case SET_CATEGORY_XINFANGKE:
                sw_sound_tip.setChecked(MyApplication.getInstance().getAppRunData().FangKeSound);
                sw_vib_tip.setChecked(MyApplication.getInstance().getAppRunData().FangKeVib);
                sw_notification_tip.setChecked(MyApplication.getInstance().getAppRunData().FangKeNotification);

                // The stored value "custom" is shown as 自定义 (custom). Any other stored value, for
                // example "one", is shown as the raw string.
                if ("custom".equals(MyApplication.getInstance().getAppRunData().FangKeSoundType)) {
                    tv_sound_type.setText("自定义");
                } else {
                    tv_sound_type.setText(MyApplication.getInstance().getAppRunData().FangKeSoundType);
                }

                break;
            case SET_CATEGORY_XINDUIHUA:
                sw_sound_tip.setChecked(MyApplication.getInstance().getAppRunData().XinDuiHuaSound);
                sw_vib_tip.setChecked(MyApplication.getInstance().getAppRunData().XinDuiHuaVib);
                sw_notification_tip.setChecked(MyApplication.getInstance().getAppRunData().XinDuiHuaNotification);

                if ("custom".equals(MyApplication.getInstance().getAppRunData().XinDuiHuaSoundType)) {
                    tv_sound_type.setText("自定义");
                } else {
                    tv_sound_type.setText(MyApplication.getInstance().getAppRunData().XinDuiHuaSoundType);
                }
                break;
            case SET_CATEGORY_XINXIAOXI:
                sw_sound_tip.setChecked(MyApplication.getInstance().getAppRunData().DuiHuaSound);
                sw_vib_tip.setChecked(MyApplication.getInstance().getAppRunData().DuiHuaVib);
                sw_notification_tip.setChecked(MyApplication.getInstance().getAppRunData().DuiHuaNotification);

                if ("custom".equals(MyApplication.getInstance().getAppRunData().DuiHuaSoundType)) {
                    tv_sound_type.setText("自定义");
                } else {
                    tv_sound_type.setText(MyApplication.getInstance().getAppRunData().DuiHuaSoundType);
                }
                break;
            case SET_CATEGORY_ZHUANJIE:
                sw_sound_tip.setChecked(MyApplication.getInstance().getAppRunData().ZhuanJieSound);
                sw_vib_tip.setChecked(MyApplication.getInstance().getAppRunData().ZhuanJieVib);
                sw_notification_tip.setChecked(MyApplication.getInstance().getAppRunData().ZhuanJieNotification);

                if ("custom".equals(MyApplication.getInstance().getAppRunData().ZhuanJieSoundType)) {
                    tv_sound_type.setText("自定义");
                } else {
                    tv_sound_type.setText(MyApplication.getInstance().getAppRunData().ZhuanJieSoundType);
                }
                break;
            case SET_CATEGORY_JIQIRENDUIHUA:
                sw_sound_tip.setChecked(MyApplication.getInstance().getAppRunData().JiQiRenXinDuiHuaSound);
                sw_vib_tip.setChecked(MyApplication.getInstance().getAppRunData().JiQiRenXinDuiHuaVib);
                sw_notification_tip.setChecked(MyApplication.getInstance().getAppRunData().JiQiRenXinDuiHuaNotification);

                // Shows the plain new-conversation sound type, the same one the row listener
                // passes and onActivityResult writes for this category.
                if ("custom".equals(MyApplication.getInstance().getAppRunData().XinDuiHuaSoundType)) {
                    tv_sound_type.setText("自定义");
                } else {
                    tv_sound_type.setText(MyApplication.getInstance().getAppRunData().XinDuiHuaSoundType);
                }
                break;
            case SET_CATEGORY_JIQIRENXUNXI:
                sw_sound_tip.setChecked(MyApplication.getInstance().getAppRunData().JiQiRenXunXiSound);
                sw_vib_tip.setChecked(MyApplication.getInstance().getAppRunData().JiQiRenXunXiVib);
                sw_notification_tip.setChecked(MyApplication.getInstance().getAppRunData().JiQiRenXunXiNotification);

                // Shows the plain new-message sound type, matching what the picker round trip
                // reads and writes for the robot message category.
                if ("custom".equals(MyApplication.getInstance().getAppRunData().DuiHuaSoundType)) {
                    tv_sound_type.setText("自定义");
                } else {
                    tv_sound_type.setText(MyApplication.getInstance().getAppRunData().DuiHuaSoundType);
                }
                break;
            // An unknown category leaves the switches and sound label as the layout set them, but
            // this point is only reached if the title lookup above did not throw.
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getContentViewId() {
        // Layout that supplies every view id looked up in onCreate, including the three
        // SwitchButtons this class listens to.
        return R.layout.activity_tip_setting;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        try {
            // Any other view id matches no case and changes nothing, yet saveData below still
            // runs.
            switch (view.getId()) {
                case R.id.sw_sound_tip:
                    switch (titleIndex) {
                        case SET_CATEGORY_XINFANGKE:
                            MyApplication.getInstance().getAppRunData().FangKeSound = isChecked;
                            break;
                        case SET_CATEGORY_XINDUIHUA:
                            MyApplication.getInstance().getAppRunData().XinDuiHuaSound = isChecked;
                            break;
                        case SET_CATEGORY_XINXIAOXI:
                            MyApplication.getInstance().getAppRunData().DuiHuaSound = isChecked;
                            break;
                        case SET_CATEGORY_ZHUANJIE:
                            MyApplication.getInstance().getAppRunData().ZhuanJieSound = isChecked;
                            break;
                        case SET_CATEGORY_JIQIRENDUIHUA:
                            MyApplication.getInstance().getAppRunData().JiQiRenXinDuiHuaSound = isChecked;
                            break;
                        case SET_CATEGORY_JIQIRENXUNXI:
                            MyApplication.getInstance().getAppRunData().JiQiRenXunXiSound = isChecked;
                            break;
                    }
                    break;
                case R.id.sw_vib_tip:
                    switch (titleIndex) {
                        case SET_CATEGORY_XINFANGKE:
                            MyApplication.getInstance().getAppRunData().FangKeVib = isChecked;
                            break;
                        case SET_CATEGORY_XINDUIHUA:
                            MyApplication.getInstance().getAppRunData().XinDuiHuaVib = isChecked;
                            break;
                        case SET_CATEGORY_XINXIAOXI:
                            MyApplication.getInstance().getAppRunData().DuiHuaVib = isChecked;
                            break;
                        case SET_CATEGORY_ZHUANJIE:
                            MyApplication.getInstance().getAppRunData().ZhuanJieVib = isChecked;
                            break;
                        case SET_CATEGORY_JIQIRENDUIHUA:
                            MyApplication.getInstance().getAppRunData().JiQiRenXinDuiHuaVib = isChecked;
                            break;
                        case SET_CATEGORY_JIQIRENXUNXI:
                            MyApplication.getInstance().getAppRunData().JiQiRenXunXiVib = isChecked;
                            break;
                    }
                    break;
                case R.id.sw_notification_tip:
                    switch (titleIndex) {
                        case SET_CATEGORY_XINFANGKE:
                            MyApplication.getInstance().getAppRunData().FangKeNotification = isChecked;
                            break;
                        case SET_CATEGORY_XINDUIHUA:
                            MyApplication.getInstance().getAppRunData().XinDuiHuaNotification = isChecked;
                            break;
                        case SET_CATEGORY_XINXIAOXI:
                            MyApplication.getInstance().getAppRunData().DuiHuaNotification = isChecked;
                            break;
                        case SET_CATEGORY_ZHUANJIE:
                            MyApplication.getInstance().getAppRunData().ZhuanJieNotification = isChecked;
                            break;
                        case SET_CATEGORY_JIQIRENDUIHUA:
                            MyApplication.getInstance().getAppRunData().JiQiRenXinDuiHuaNotification = isChecked;
                            break;
                        case SET_CATEGORY_JIQIRENXUNXI:
                            MyApplication.getInstance().getAppRunData().JiQiRenXunXiNotification = isChecked;
                            break;
                    }
                    break;
            }
            // Saves after every single toggle rather than on leaving the screen, so onPause has
            // nothing left to save. Any exception from a field write or from the save is printed
            // and dropped, and the switch keeps its new position even if the save failed.
            MyApplication.getInstance().getAppRunData().saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
