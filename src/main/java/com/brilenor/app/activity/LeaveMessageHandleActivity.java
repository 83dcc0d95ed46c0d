/*
 * Lets the user mark one left message as handled or unhandled, add a note and submit. The message
 * model arrives as a serializable intent extra. init sets the radio buttons from its status,
 * tracks the choice in state, and makes the title-right button submit. On success the new note and
 * status go back as a result with code 99, a refresh broadcast asks the list screen to reload, and
 * the screen closes.
 */
package com.brilenor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.leavemessage.business.LeaveMessageBusiness;
import com.brilenor.app.business.leavemessage.model.MessageItemModel;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.BaseBusinessInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 留言处理
 */
public class LeaveMessageHandleActivity extends BaseActivity {

    @BindView(R.id.title_back)
    public ImageView m_ImageBack;
    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.title_right_text)
    public TextView m_TextTitleRight;
    @BindView(R.id.radioGroup)
    public RadioGroup m_RadioGroup;
    @BindView(R.id.radioHandled)
    public RadioButton m_RadioButtonHandled;
    @BindView(R.id.radioNoHandled)
    public RadioButton m_RadioButtonNoHandled;
    @BindView(R.id.manageMark)
    public EditText m_EditManageMark;

    /**
     * Once init has read a model, this holds only "0" or "1". It is sent as the status of the
     * submission and returned in the result.
     */
    private String state=null;//1=已处理，0=未处理
    /**
     * Read from the intent in init; supplies the id, time and existing note for the submission.
     */
    private MessageItemModel leaveMessageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        initView();
    }

    private void init() {
        // finish() does not end onCreate, so initView still runs after either early return here.
        if(!getIntent().hasExtra(SPAppData.LEAVE_MESSAGE)){
            finish();
            return;
        }
        leaveMessageModel= (MessageItemModel) getIntent().
                getSerializableExtra(SPAppData.LEAVE_MESSAGE);
        if(leaveMessageModel==null){
            finish();
            return;
        }

        // A status type of 0 selects unhandled; any other value selects handled.
        if(leaveMessageModel.getStatusType()==0){
            m_RadioButtonNoHandled.setChecked(true);
            m_RadioButtonNoHandled.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
            state="0";
        }else {
            m_RadioButtonHandled.setChecked(true);
            m_RadioButtonHandled.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
            state="1";
        }
        m_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Swaps both text colours so only the checked option shows the app colour, and
                // records the matching state.
                switch (i) {
                    case R.id.radioHandled:
                        m_RadioButtonHandled.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
                        m_RadioButtonNoHandled.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_common_color, null));
                        state="1";
                        break;
                    case R.id.radioNoHandled:
                        m_RadioButtonNoHandled.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorApp, null));
                        m_RadioButtonHandled.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_common_color, null));
                        state="0";
                        break;
                    default:
                        break;
                }
            }
        });
        // Submission is wired only after a model was loaded, so on the early-exit paths the button
        // does nothing.
        m_TextTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitHandleLeaveMessage();
            }
        });
    }

    private void initView() {
        m_TextTitle.setText("处理留言");
        m_TextTitleRight.setText("添加");
        m_TextTitleRight.setVisibility(View.VISIBLE);
        m_ImageBack.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_leave_message_handle;
    }

    /**
     * 提交处理
     */
    private void commitHandleLeaveMessage(){
        // The note is built once and reused for the request, the result extra and the model, so
        // all three hold the same text.
        String manageMark=getManageMark();
        LeaveMessageBusiness leaveMessageBusiness=new LeaveMessageBusiness(this);
        leaveMessageBusiness.handleLeaveMessage(leaveMessageModel.getId(),
                leaveMessageModel.getTimeLong(),
                state,
                manageMark,
                new BaseBusinessInterface() {
            @Override
            public void onSuccess(String message) {
                // setResult returns only the extras and code to whichever screen started this one;
                // the class set here does not start anything.
                Intent intent=new Intent(LeaveMessageHandleActivity.this,LeaveMessageInfoActivity.class);
                intent.putExtra("manageMark",manageMark);
                intent.putExtra("status",state);
                leaveMessageModel.setManageMark(manageMark);
                LeaveMessageHandleActivity.this.setResult(99,intent);
                // The list screen's receiver for this action reloads all three tabs from the
                // network, now that the server holds the change.
                Intent refreshIntent=new Intent();
                refreshIntent.setAction("com.live.reception.refresh.leave.message");
                LeaveMessageHandleActivity.this.sendBroadcast(refreshIntent);
                LeaveMessageHandleActivity.this.finish();
            }
        });
    }
    /**
     * With an empty input the stored note is returned unchanged. Otherwise the new text is
     * appended as a block framed by dashed lines and headed by the current time (yyyy-MM-dd
     * HH:mm:ss) and the logged-in name, so earlier entries stay above the newest.
     */
    private String getManageMark(){
        String manageMark=null;
        if(!m_EditManageMark.getText().toString().equals("")){
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String data=simpleDateFormat.format(new Date());
            manageMark=leaveMessageModel.getManageMark()+"---------------------------------------------------------\r\n"
                    +data+" "+ MyApplication.getInstance().getAppRunData().loginName+":\r\n"
                    +m_EditManageMark.getText().toString()+"\r\n"
                    +"---------------------------------------------------------\r\n\r\n";
        }else {
            manageMark=leaveMessageModel.getManageMark();
        }
        return manageMark;
    }
    /**
     * 点击关闭当前页面
     */
    @OnClick({R.id.title_back})
    public void onFinishSelf() {
        this.finish();
    }
}
