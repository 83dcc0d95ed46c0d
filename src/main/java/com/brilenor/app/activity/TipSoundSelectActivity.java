/*
 * Lets the user choose a tip sound from six bundled raw sounds or one custom audio file, preview
 * any of them, and hand the choice back to the calling activity. Clicks go through onClick:
 * selection rows write a "tip_type" extra into the shared result intent and update soundString,
 * which initSelected turns into a single visible check image. Custom files come from the system
 * document picker; onActivityResult checks the path and stores it in shared preferences under
 * CUSTOM_AUDIO_URL. Previews run on short-lived threads that swap a single MediaPlayer through the
 * synchronized playerStop and replacePlayer, so each swap releases the previous player; onDestroy
 * releases the last one.
 */
package com.brilenor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.util.FileUtils;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.AlerterUtil;

import java.io.File;

/**
 * Result codes: 101 with the shared intent from selections, the back key and the title button; 100
 * with an empty intent from onBackPressed.
 */
public class TipSoundSelectActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;
    private LinearLayout ll_foure;
    private LinearLayout ll_five;
    private LinearLayout ll_six;
    private LinearLayout ll_custom;
    private LinearLayout ll_one_shiting;
    private LinearLayout ll_two_shiting;
    private LinearLayout ll_three_shiting;
    private LinearLayout ll_foure_shiting;
    private LinearLayout ll_five_shiting;
    private LinearLayout ll_six_shiting;
    private LinearLayout ll_custom_shiting;
    private LinearLayout ll_one_sel;
    private LinearLayout ll_two_sel;
    private LinearLayout ll_three_sel;
    private LinearLayout ll_foure_sel;
    private LinearLayout ll_five_sel;
    private LinearLayout ll_six_sel;
    private LinearLayout ll_custom_sel;
    private ImageView iv_one_shiting;
    private ImageView iv_two_shiting;
    private ImageView iv_three_shiting;
    private ImageView iv_foure_shiting;
    private ImageView iv_five_shiting;
    private ImageView iv_six_shiting;
    private ImageView iv_custom_shiting;
    private TextView tv_custom_text;

    /**
     * Current preview player, or null; read and written only inside playerStop and replacePlayer,
     * which share the activity's lock across the UI and preview threads.
     */
    private MediaPlayer player = null;
    private Thread th = null;
    /**
     * Selected key: "one" to "six" or "custom"; initSelected treats any other value as "one".
     */
    private String soundString = "one";
    /**
     * Path of the chosen custom audio file, "" when none; the custom select and preview rows both
     * refuse to act while it is empty.
     */
    private String custom_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent or empty "soundType" extra keeps the default "one".
        String sound = getIntent().getStringExtra("soundType");
        if (!TextUtils.isEmpty(sound)) {
            soundString = sound;
        }

        // The listener reads the intent field at click time, so it returns whatever tip_type the
        // last selection wrote; the field is already set because instance initializers run before
        // onCreate.
        findViewById(R.id.title_back).setOnClickListener((view) -> {
            setResult(101, intent);
            finish();
        });
        findViewById(R.id.title_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_text)).setText("提示音选择");

        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        ll_foure = (LinearLayout) findViewById(R.id.ll_foure);
        ll_five = (LinearLayout) findViewById(R.id.ll_five);
        ll_six = (LinearLayout) findViewById(R.id.ll_six);
        ll_custom = (LinearLayout) findViewById(R.id.ll_custom);
        ll_one_shiting = (LinearLayout) findViewById(R.id.ll_one_shiting);
        ll_two_shiting = (LinearLayout) findViewById(R.id.ll_two_shiting);
        ll_three_shiting = (LinearLayout) findViewById(R.id.ll_three_shiting);
        ll_foure_shiting = (LinearLayout) findViewById(R.id.ll_foure_shiting);
        ll_five_shiting = (LinearLayout) findViewById(R.id.ll_five_shiting);
        ll_six_shiting = (LinearLayout) findViewById(R.id.ll_six_shiting);
        ll_custom_shiting = (LinearLayout) findViewById(R.id.ll_custom_shiting);
        ll_one_sel = (LinearLayout) findViewById(R.id.ll_one_sel);
        ll_two_sel = (LinearLayout) findViewById(R.id.ll_two_sel);
        ll_three_sel = (LinearLayout) findViewById(R.id.ll_three_sel);
        ll_foure_sel = (LinearLayout) findViewById(R.id.ll_foure_sel);
        ll_five_sel = (LinearLayout) findViewById(R.id.ll_five_sel);
        ll_six_sel = (LinearLayout) findViewById(R.id.ll_six_sel);
        ll_custom_sel = (LinearLayout) findViewById(R.id.ll_custom_sel);
        tv_custom_text = (TextView) findViewById(R.id.ll_custom_text);

        // Each sound has three clickable areas: the row and its _sel area both select, while the
        // _shiting area plays a preview; all of them go to onClick.
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        ll_foure.setOnClickListener(this);
        ll_five.setOnClickListener(this);
        ll_six.setOnClickListener(this);
        ll_custom.setOnClickListener(this);

        ll_one_sel.setOnClickListener(this);
        ll_two_sel.setOnClickListener(this);
        ll_three_sel.setOnClickListener(this);
        ll_foure_sel.setOnClickListener(this);
        ll_five_sel.setOnClickListener(this);
        ll_six_sel.setOnClickListener(this);
        ll_custom_sel.setOnClickListener(this);

        ll_one_shiting.setOnClickListener(this);
        ll_two_shiting.setOnClickListener(this);
        ll_three_shiting.setOnClickListener(this);
        ll_foure_shiting.setOnClickListener(this);
        ll_five_shiting.setOnClickListener(this);
        ll_six_shiting.setOnClickListener(this);
        ll_custom_shiting.setOnClickListener(this);

        iv_one_shiting = (ImageView) findViewById(R.id.iv_one_shiting);
        iv_two_shiting = (ImageView) findViewById(R.id.iv_two_shiting);
        iv_three_shiting = (ImageView) findViewById(R.id.iv_three_shiting);
        iv_foure_shiting = (ImageView) findViewById(R.id.iv_foure_shiting);
        iv_five_shiting = (ImageView) findViewById(R.id.iv_five_shiting);
        iv_six_shiting = (ImageView) findViewById(R.id.iv_six_shiting);
        iv_custom_shiting = (ImageView) findViewById(R.id.iv_custom_shiting);

        // Loaded up front so the custom select and preview rows work even when the incoming sound
        // is not "custom".
        custom_url = SharePreferenceUtil.getStringSP(SPAppData.CUSTOM_AUDIO_URL, "");
        initSelected();
    }

    /**
     * Hides every check image, then shows exactly one, chosen by soundString.
     */
    private void initSelected() {
        iv_one_shiting.setVisibility(View.INVISIBLE);
        iv_two_shiting.setVisibility(View.INVISIBLE);
        iv_three_shiting.setVisibility(View.INVISIBLE);
        iv_foure_shiting.setVisibility(View.INVISIBLE);
        iv_five_shiting.setVisibility(View.INVISIBLE);
        iv_six_shiting.setVisibility(View.INVISIBLE);
        iv_custom_shiting.setVisibility(View.INVISIBLE);

        // Example: "four" shows iv_foure_shiting, while "one" or an unknown value such as "seven"
        // falls through to the final branch and shows the first image.
        if ("two".equals(soundString)) {
            iv_two_shiting.setVisibility(View.VISIBLE);
        } else if ("three".equals(soundString)) {
            iv_three_shiting.setVisibility(View.VISIBLE);
        } else if ("four".equals(soundString)) {
            iv_foure_shiting.setVisibility(View.VISIBLE);
        } else if ("five".equals(soundString)) {
            iv_five_shiting.setVisibility(View.VISIBLE);
        } else if ("six".equals(soundString)) {
            iv_six_shiting.setVisibility(View.VISIBLE);
        } else if ("custom".equals(soundString)) {
            iv_custom_shiting.setVisibility(View.VISIBLE);
            custom_url = SharePreferenceUtil.getStringSP(SPAppData.CUSTOM_AUDIO_URL, "");
            if (TextUtils.isEmpty(custom_url)) {
                tv_custom_text.setText("自定义");
            } else {
                tv_custom_text.setText(custom_url.replace("file://", ""));
            }
        } else {
            iv_one_shiting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared result intent reused by every selection; each putExtra overwrites the same "tip_type"
     * key, so only the latest choice is returned.
     */
    Intent intent = new Intent();

    @Override
    public void onClick(View v) {
        // Selection cases record the choice in the result right away without finishing, so leaving
        // by the title button or the back key returns it.
        switch (v.getId()) {
            case R.id.ll_one:
            case R.id.ll_one_sel:
                intent.putExtra("tip_type", "one");
                setResult(101, intent);
                soundString = "one";
                initSelected();
                break;
            case R.id.ll_two:
            case R.id.ll_two_sel:
                intent.putExtra("tip_type", "two");
                setResult(101, intent);
                soundString = "two";
                initSelected();
                break;
            case R.id.ll_three:
            case R.id.ll_three_sel:
                intent.putExtra("tip_type", "three");
                setResult(101, intent);
                soundString = "three";
                initSelected();
                break;
            case R.id.ll_foure:
            case R.id.ll_foure_sel:
                intent.putExtra("tip_type", "four");
                setResult(101, intent);
                soundString = "four";
                initSelected();
                break;
            case R.id.ll_five:
            case R.id.ll_five_sel:
                intent.putExtra("tip_type", "five");
                setResult(101, intent);
                soundString = "five";
                initSelected();
                break;
            case R.id.ll_six:
            case R.id.ll_six_sel:
                intent.putExtra("tip_type", "six");
                setResult(101, intent);
                soundString = "six";
                initSelected();
                break;
            case R.id.ll_custom:
                // The picker uses its own intent, so the shared result intent keeps its tip_type.
                Intent picker = new Intent();
                picker.setAction(Intent.ACTION_OPEN_DOCUMENT);
                picker.addCategory(Intent.CATEGORY_OPENABLE);
                picker.setType("audio/*");
                picker.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    // If no activity can handle the picker, the exception is only printed and the
                    // screen stays as it is.
                    startActivityForResult(picker, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_custom_sel:
                // Sets the result only when a custom path is already stored; soundString and the
                // check images are left unchanged here.
                if (TextUtils.isEmpty(custom_url)) {
                    AlerterUtil.showAlertWarn(this, "", "请先点击 自定义 选择提示音文件路径后，再进行选择操作！");
                } else {
                    intent.putExtra("tip_type", "custom");
                    setResult(101, intent);
                }
                break;
            case R.id.ll_one_shiting:
                // Releasing the current player before starting the thread stops the running
                // preview at once, before the new sound has loaded.
                playerStop();
                th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // MediaPlayer.create loads the sound off the UI thread and returns null on
                        // failure, in which case start throws and the catch only prints it;
                        // replacePlayer releases whatever player another preview installed
                        // meanwhile, so the field ends up holding only the latest one.
                        MediaPlayer player = replacePlayer(MediaPlayer.create(TipSoundSelectActivity.this, R.raw.one));
                        try {
                            player.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                th.start();
                break;
            case R.id.ll_two_shiting:
                playerStop();
                th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayer player = replacePlayer(MediaPlayer.create(TipSoundSelectActivity.this, R.raw.two));
                        try {
                            player.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                th.start();
                break;
            case R.id.ll_three_shiting:
                playerStop();
                th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayer player = replacePlayer(MediaPlayer.create(TipSoundSelectActivity.this, R.raw.three));
                        try {
                            player.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                th.start();
                break;
            case R.id.ll_foure_shiting:
                playerStop();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayer player = replacePlayer(MediaPlayer.create(TipSoundSelectActivity.this, R.raw.four));
                        try {
                            player.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.ll_five_shiting:
                playerStop();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayer player = replacePlayer(MediaPlayer.create(TipSoundSelectActivity.this, R.raw.five));
                        try {
                            player.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.ll_six_shiting:
                playerStop();
                new Thread(() -> {
                    MediaPlayer player = replacePlayer(MediaPlayer.create(TipSoundSelectActivity.this, R.raw.six));
                    try {
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
                break;
            case R.id.ll_custom_shiting:
                // With no stored path the row shows a warning and returns before touching the
                // player.
                if (TextUtils.isEmpty(custom_url)) {
                    if (TextUtils.isEmpty(custom_url)) {
                        AlerterUtil.showAlertWarn(TipSoundSelectActivity.this, "", "请先点击 自定义 选择提示音文件路径后，再进行选择操作！");
                    } else {
                        intent.putExtra("tip_type", "custom");
                        setResult(101, intent);
                        finish();
                    }
                    return;
                }
                playerStop();
                th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The stored path becomes a file Uri; a null player from an unreadable or
                        // unsupported file makes start throw, and the catch shows the
                        // unsupported-format warning.
                        MediaPlayer player = replacePlayer(MediaPlayer.create(TipSoundSelectActivity.this, Uri.fromFile(new File(custom_url))));
                        try {
                            player.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AlerterUtil.showAlertWarn(TipSoundSelectActivity.this, "", "系统不支持此格式的文件。请选择系统支持的音频文件。");
                        }
                    }
                });
                th.start();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets result code 100 with a fresh intent, so any tip_type collected on this screen is
        // not returned by this path.
        setResult(100, new Intent());
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Request and result codes are not checked; if data is null, as it can be on cancel,
            // this call throws inside the try and the exception is only printed.
            String url = FileUtils.getFilePathFromUri(this, data.getData());
            // A null path, or a path that is missing or is not a regular file, stops here, before
            // any state changes.
            if (url != null) {
                File file = new File(url);
                if (!file.exists() || !file.isFile()) {
                    AlerterUtil.showAlertWarn(this, "", "文件选择失败.");
                    return;
                }
            } else {
                AlerterUtil.showAlertWarn(this, "", "文件选择失败.");
                return;
            }
            // initSelected reads the older stored path and labels the row with it; the next lines
            // replace the label with the new path and then persist it, so label and stored value
            // agree once this block ends.
            soundString = "custom";
            initSelected();
            custom_url = url;
            tv_custom_text.setText(url);
            // The extra goes on the shared intent without a setResult call here; the title button
            // and back key pass this intent to setResult, which returns the custom choice.
            intent.putExtra("tip_type", "custom");
            SharePreferenceUtil.setStringSP(SPAppData.CUSTOM_AUDIO_URL, custom_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success or a caught exception; the early returns for a bad path skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static String getPath(final Context context, final Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Video.Media.DATA};
            String result = null;
            // A null cursor, a missing column or any query failure is swallowed and leaves result
            // null; try-with-resources closes a non-null cursor.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                if (cursor.moveToFirst()) {
                    result = cursor.getString(column_index);
                }
            } catch (Exception e) {
            }
            return result;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Releases and clears the current player, whatever its state.
     */
    private synchronized void playerStop() {
        // Synchronized with replacePlayer on the activity, so the check and clear cannot
        // interleave with a preview thread installing a new player.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Releases any existing player before storing next, and returns next so the preview thread can
     * start it; a null next leaves the field null.
     */
    private synchronized MediaPlayer replacePlayer(MediaPlayer next) {
        playerStop();
        player = next;
        return next;
    }

    @Override
    public int getContentViewId() {
        // Layout resource for this screen.
        return R.layout.activity_tip_sound_select;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the preview player so sound stops when the screen is destroyed; any
            // exception from the release is ignored.
            playerStop();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: it returns result code 101 with the shared intent
        // carrying the last tip_type, then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
