/*
 * Builds the chat input bar and sends everything it produces to one callback. Typed text goes out
 * on send, and the hold-to-talk button records through the shared AudioManager and passes on the
 * clip. Two grid panels below the bar hold faces and extra options, whose clicks
 * GlobalOnItemClickManagerUtils handles. Every panel toggle first hides both panels and settles
 * the soft keyboard, so panel and keyboard do not stay open together. Three recording flags are
 * shared by startRecord, the touch listener, recordOver and finishRecord, and onPause cancels any
 * recording still running.
 */
package com.brilenor.app.chatkeyboard.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.R;
import com.brilenor.app.app.AppSet;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatBean;
import com.brilenor.app.chatkeyboard.adapter.EmotionGridViewAdapter;
import com.brilenor.app.chatkeyboard.adapter.OptionGridViewAdapter;
import com.brilenor.app.chatkeyboard.utils.EmotionUtils;
import com.brilenor.app.chatkeyboard.utils.GlobalOnItemClickManagerUtils;
import com.brilenor.app.util.audio.AudioManager;
import com.brilenor.app.util.audioUi.AudioUiUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The chat keyboard under the message list: text box and send button, a hold-to-talk voice
 * button, the face panel and the "+" options panel. Results go to the callback as (0, text),
 * (10, "voice path|seconds") and the option codes of GlobalOnItemClickManagerUtils.
 */
public class EmotionMainFragment extends Fragment {
    /**
     * Argument key: when true, the text box is attached to the shared click manager.
     */
    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";

    public interface CallbackTypeAndStringValue {
        void onSuccess(int type, String value);
    }

    private View contentView;
    /**
     * May be null; then send and voice results are dropped.
     */
    private CallbackTypeAndStringValue keyBoardCallback;
    /**
     * Used by getOptionType to look up the current chat; null gives the default option set.
     */
    private String sessionId;

    private EditText etContent;
    private ImageView ivVoice;
    private Button btnVoice;
    private Button btnSend;
    private GridView gvEmotion;
    private GridView gvOption;

    /**
     * recording is true only between a successful prepare and the end of the press or the
     * recorder's own stop; finishRecord and recordOver both check it, so a clip is sent or
     * cancelled once.
     */
    private boolean recording;
    /**
     * Set by wellPrepared; the check right after prepareAudio only passes if that callback has
     * already run by then.
     */
    private boolean prepared;
    /**
     * Decides on release whether the clip is cancelled instead of sent.
     */
    private boolean wantCancel;

    /**
     * Creates the fragment through its public no-arg constructor and attaches args; reflection
     * failures become IllegalStateException.
     */
    public static <T extends Fragment> T newInstance(Class<T> clazz, Bundle args) {
        try {
            T fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view above the keyboard (the message list); it is scrolled to its end when a panel opens. */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Works before or after the view exists: the values are kept here, pushed to the click manager
     * now if attached, and pushed again in onCreateView.
     */
    public void setKeyBoardCallback(CallbackTypeAndStringValue keyBoardCallback, String sessionId) {
        this.keyBoardCallback = keyBoardCallback;
        this.sessionId = sessionId;
        if (getActivity() != null) {
            GlobalOnItemClickManagerUtils.getInstance(getActivity()).setKeyBoardCallback(keyBoardCallback, sessionId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_emotion_main, container, false);
        etContent = root.findViewById(R.id.et_content);
        ivVoice = root.findViewById(R.id.iv_voice);
        btnVoice = root.findViewById(R.id.btn_voice);
        btnSend = root.findViewById(R.id.btn_send);
        gvEmotion = root.findViewById(R.id.gv_emotion);
        gvOption = root.findViewById(R.id.gv_option);
        Bundle args = getArguments();
        if (args != null && args.getBoolean(HIDE_BAR_EDITTEXT_AND_BTN)) {
            root.findViewById(R.id.ll_bar).setVisibility(View.GONE);
        }
        GlobalOnItemClickManagerUtils manager = GlobalOnItemClickManagerUtils.getInstance(getActivity());
        if (args != null && args.getBoolean(BIND_TO_EDITTEXT)) {
            manager.attachToEditText(etContent);
        }
        // If setKeyBoardCallback has not run yet these are null, and they are replaced when it
        // does run.
        manager.setKeyBoardCallback(keyBoardCallback, sessionId);

        // Cell size is screen width divided by column count; example: 1080 px over 7 columns gives
        // 154 px cells after integer division.
        gvEmotion.setAdapter(new EmotionGridViewAdapter(getActivity(),
                new ArrayList<>(EmotionUtils.getEmojiMap(EmotionUtils.EMOTION_CLASSIC_TYPE).keySet()),
                getResources().getDisplayMetrics().widthPixels / gvEmotion.getNumColumns(), EmotionUtils.EMOTION_CLASSIC_TYPE));
        gvEmotion.setOnItemClickListener(manager.getOnItemClickListener(EmotionUtils.EMOTION_CLASSIC_TYPE));

        root.findViewById(R.id.iv_emotion).setOnClickListener(v -> togglePanel(gvEmotion));
        root.findViewById(R.id.iv_add).setOnClickListener(v -> {
            if (gvOption.getVisibility() != View.VISIBLE) {
                // Built on every opening, because the options follow the session's current state.
                int type = getOptionType();
                gvOption.setAdapter(new OptionGridViewAdapter(getActivity(), new ArrayList<>(EmotionUtils.getEmojiMap(type).keySet()), type));
                gvOption.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity()).getOnItemClickListener(type));
            }
            togglePanel(gvOption);
        });
        // Returning false lets the text box still take the touch for cursor and keyboard; the
        // scroll runs 300 ms later, once the panels are gone.
        etContent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hidePanels();
                v.postDelayed(this::scrollContentToEnd, 300);
            }
            return false;
        });
        // Empty text is passed on too; the box is cleared whether or not a callback is set.
        btnSend.setOnClickListener(v -> {
            if (keyBoardCallback != null) {
                keyBoardCallback.onSuccess(0, etContent.getText().toString());
            }
            etContent.setText("");
        });
        ivVoice.setOnClickListener(v -> setVoiceMode(btnVoice.getVisibility() != View.VISIBLE));
        // Returning true on ACTION_DOWN is what makes the later move and up events reach this
        // listener.
        btnVoice.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startRecord();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Sliding the finger above the button cancels on release.
                    boolean cancel = event.getY() < -v.getHeight();
                    // The hint is redrawn only when the state flips, not on every move.
                    if (recording && cancel != wantCancel) {
                        wantCancel = cancel;
                        recordUi().updateShowMsg(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A system ACTION_CANCEL always discards the clip, wherever the finger is.
                    finishRecord(wantCancel || event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                    return true;
            }
            return false;
        });
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen discards a recording in progress instead of sending it; it does
        // nothing if none is running.
        finishRecord(true);
    }

    /**
     * Hides the soft keyboard, and a shown panel. True when a panel was closed, so the back press
     * is used up here.
     */
    public boolean isInterceptBackPress() {
        // Before onCreateView the views are null, so nothing can be hidden and the back press is
        // not consumed.
        if (etContent == null) {
            return false;
        }
        hideSoftInput();
        if (gvEmotion.getVisibility() == View.VISIBLE || gvOption.getVisibility() == View.VISIBLE) {
            hidePanels();
            return true;
        }
        return false;
    }

    /** Left dialogues, Baidu xst visitors and app or mini-program visitors have fewer options. */
    private int getOptionType() {
        ChatBean bean = sessionId == null ? null : MyApplication.getInstance().getChattb().get(sessionId);
        if (bean == null) {
            return EmotionUtils.OPTION_TYPE;
        }
        int source = bean.getVisitorSource();
        // The checks run in order, so a "yilikai" chat gets the LIKAI set even if it also meets
        // the later tests; the notice match ignores case.
        if ("yilikai".equals(bean.getType())) {
            return EmotionUtils.OPTION_LIKAI_TYPE;
        } else if (!TextUtils.isEmpty(bean.getXst()) && !TextUtils.isEmpty(bean.getXstnotice())
                && bean.getXstnotice().toLowerCase().contains("xst%7csbox")) {
            return EmotionUtils.OPTION_XST_TYPE;
        } else if (bean.isQuickApp() || source == AppSet.VisitorSourceTypeEnum.BaiDuXiaoChengXu.getCode()
                || source == AppSet.VisitorSourceTypeEnum.WeiXinXiaoChengXu.getCode()
                || source == AppSet.VisitorSourceTypeEnum.DouyinXiaoChengXu.getCode()
                || source == AppSet.VisitorSourceTypeEnum.TouTiaoXiaoChengXu.getCode()) {
            return EmotionUtils.OPTION_APP_TYPE;
        }
        return EmotionUtils.OPTION_TYPE;
    }

    private void togglePanel(View panel) {
        // Read before hidePanels, which would otherwise make every panel look hidden and the tap
        // could never open one.
        boolean show = panel.getVisibility() != View.VISIBLE;
        hidePanels();
        if (show) {
            // Runs before hideSoftInput because leaving voice mode opens the keyboard, which must
            // then be closed again for the panel.
            setVoiceMode(false);
            hideSoftInput();
            panel.setVisibility(View.VISIBLE);
            scrollContentToEnd();
        } else {
            showSoftInput();
        }
    }

    private void hidePanels() {
        gvEmotion.setVisibility(View.GONE);
        gvOption.setVisibility(View.GONE);
    }

    private void setVoiceMode(boolean voice) {
        // Asking for the mode already shown does nothing, so focus and keyboard stay as they are.
        if (voice == (btnVoice.getVisibility() == View.VISIBLE)) {
            return;
        }
        hidePanels();
        btnVoice.setVisibility(voice ? View.VISIBLE : View.GONE);
        etContent.setVisibility(voice ? View.GONE : View.VISIBLE);
        btnSend.setVisibility(voice ? View.GONE : View.VISIBLE);
        ivVoice.setImageResource(voice ? android.R.drawable.ic_menu_edit : android.R.drawable.ic_btn_speak_now);
        if (voice) {
            hideSoftInput();
        } else {
            showSoftInput();
        }
    }

    private void showSoftInput() {
        etContent.requestFocus();
        ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etContent, 0);
    }

    private void hideSoftInput() {
        ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    private void scrollContentToEnd() {
        // Only a RecyclerView with items is scrolled; any other view, or none, is ignored, and the
        // post lets pending layout finish first.
        if (contentView instanceof RecyclerView) {
            final RecyclerView rv = (RecyclerView) contentView;
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                rv.post(() -> rv.scrollToPosition(rv.getAdapter().getItemCount() - 1));
            }
        }
    }

    private AudioUiUtils recordUi() {
        return AudioUiUtils.getInstanse(getActivity(), requireActivity().getClass());
    }

    private void startRecord() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the press only requests it; the user must press again after
            // granting it.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        AudioManager audio = AudioManager.getInstance("voice");
        // The listener is replaced on every start, since the same AudioManager instance is reused.
        audio.setOnAudioStateListener(new AudioManager.AudioStateListener() {
            @Override
            public void wellPrepared() {
                prepared = true;
            }

            @Override
            public void recordOver(String recordInfo) {
                // The recorder stopped itself at its time limit; the clip is sent as it is.
                if (recording) {
                    recording = false;
                    btnVoice.setText("按住 说话");
                    sendVoice(recordInfo);
                }
            }
        });
        // Reset before prepareAudio, because wellPrepared sets it during that call.
        prepared = false;
        wantCancel = false;
        recordUi().showLoading("手指上滑，取消发送");
        // A runtime failure here is treated the same as a prepare that never reported success.
        try {
            audio.prepareAudio();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!prepared) {
            audio.cancel();
            recordUi().showErrorLoading("无法录音，请检查麦克风");
            return;
        }
        recording = true;
        btnVoice.setText("松开 结束");
    }

    private void finishRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        // Cleared first, so a recordOver arriving afterwards does not send the clip a second time.
        recording = false;
        btnVoice.setText("按住 说话");
        if (cancel) {
            AudioManager.getInstance("voice").cancel();
            recordUi().dismissLoading();
        } else {
            sendVoice(AudioManager.getInstance("voice").stopRecord());
        }
    }

    /** recordInfo is "path|seconds" or "error"; clips under one second are dropped. */
    private void sendVoice(String recordInfo) {
        int seconds = 0;
        // The number after the last "|" is the length: "/v/a.amr|6" is sent, "error" gives 0 and
        // shows the too-short message, and "/v/a.amr|0" also has its file deleted.
        if (recordInfo != null && recordInfo.contains("|")) {
            try {
                seconds = Integer.parseInt(recordInfo.substring(recordInfo.lastIndexOf('|') + 1));
            } catch (NumberFormatException ignored) {
            }
        }
        if (seconds < 1) {
            if (recordInfo != null && recordInfo.contains("|")) {
                new File(recordInfo.substring(0, recordInfo.lastIndexOf('|'))).delete();
            }
            recordUi().showErrorLoading("录音时间太短");
            return;
        }
        recordUi().dismissLoading();
        if (keyBoardCallback != null) {
            keyBoardCallback.onSuccess(10, recordInfo);
        }
    }
}
