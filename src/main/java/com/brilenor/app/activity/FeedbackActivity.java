/*
 * Collects a feedback title, phone number and message and submits them through FeedbackManager
 * when the send icon in the title bar is tapped. A text watcher on the message field keeps a
 * remaining-characters label up to date. Submission requires a non-blank title; the callback's
 * result string decides between a success toast that closes the page and a failure toast that
 * keeps the input.
 */
package com.brilenor.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.business.feedback.FeedbackManager;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.title_back)
    public ImageView m_ImageBack;
    @BindView(R.id.title_right_iv_leave_message)
    public ImageView m_ImageRight;
    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.feedback_length)
    public TextView m_TextFeedbackLength;
    //意见反馈标题
    @BindView(R.id.feedback_title)
    public EditText m_EditFeedbackTitle;
    //手机号
    @BindView(R.id.feedback_phone)
    public EditText m_EditFeedbackPhone;
    //意见反馈
    @BindView(R.id.feedback)
    public EditText m_EditFeedback;

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_ImageBack.setVisibility(View.VISIBLE);
        m_TextTitle.setText(getResources().getString(R.string.ui_setting_feedback));
        m_ImageRight.setImageResource(R.drawable.icon_send_feedback_message);
        m_ImageRight.setVisibility(View.VISIBLE);
        m_EditFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is 1000 minus the current length, so after 60 characters the
                // label reads 940; until the first edit the label keeps its layout text.
                m_TextFeedbackLength.setText("还可输入 " + (1000 - m_EditFeedback.getText().toString().length()) + " 字");
            }
        });
        m_ImageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is trimmed, so a title of only spaces counts as empty and blocks
                // submission with a toast.
                String title = m_EditFeedbackTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(FeedbackActivity.this, "标题不能为空", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The message is sent with a fixed prefix string before its trimmed text, and
                    // the phone number may be empty since only the title is checked.
                    FeedbackManager.commitFeedbackMessage(FeedbackActivity.this, m_EditFeedbackTitle.getText().toString().trim(), m_EditFeedbackPhone.getText().toString().trim(), "安卓 " + m_EditFeedback.getText().toString().trim(), s -> {
                        // The result is compared with ok case-insensitively, so OK also succeeds,
                        // while null or any other string falls to the failure toast and the page
                        // stays open.
                        if ("ok".equalsIgnoreCase(s)) {
                            Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.title_back)
    public void back() {
        finish();
    }
}
