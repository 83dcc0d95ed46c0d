/*
 * Shows one leave message passed in by the caller as a serialized MessageItemModel. The user can
 * copy single fields by long press or all of them at once, dial the phone number, and open
 * LeaveMessageHandleActivity to process the message. onCreate calls init, which checks the intent
 * extra and finishes early if the model is missing; only then does it call initView to fill the
 * views, so every listener and callback may assume leaveMessageModel is set. The handling screen
 * is started with request code 0, and a result of 99 updates the model, the mark text and the
 * status icon, then broadcasts the new values with the message id.
 */
package com.brilenor.app.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.business.leavemessage.model.MessageItemModel;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.util.UtilEncode;
import com.brilenor.app.view.util.AlerterUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveMessageInfoActivity extends BaseActivity {
    /**
     * Each field below is filled by LeaveMessageInfoActivity_ViewBinding from the matching id and
     * set back to null by its unbind, so the fields must not be private.
     */
    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.title_back)
    public ImageView m_ImageBack;
    @BindView(R.id.title_right_text)
    public TextView m_TextTitleRight;
    @BindView(R.id.manageMark)
    public TextView m_TextManageMark;
    @BindView(R.id.iv_head)
    public ImageView m_ImageHead;
    @BindView(R.id.title)
    public TextView m_TextInfoTitle;
    @BindView(R.id.time)
    public TextView m_TextTime;
    @BindView(R.id.name)
    public TextView m_TextName;
    @BindView(R.id.phone)
    public TextView m_TextPhone;
    @BindView(R.id.content)
    public TextView m_TextContent;
    @BindView(R.id.email)
    public TextView m_TextEmail;
    @BindView(R.id.fromPage)
    public TextView m_TextFromPage;
    @BindView(R.id.fromArea)
    public TextView m_TextFromArea;
    @BindView(R.id.department)
    public TextView m_TextDepartment;
    @BindView(R.id.id)
    public TextView m_TextId;
    @BindView(R.id.illustration)
    public TextView m_TextIllustration;
    //上一个页面传递过来的留言消息实体

    private MessageItemModel leaveMessageModel;
    @Override
    public int getContentViewId() {
        // Layout for this screen; it must contain every id bound in
        // LeaveMessageInfoActivity_ViewBinding, because each of those lookups is required and
        // throws when the id is absent.
        return R.layout.activity_leave_message_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All screen setup goes through init, which may finish the activity before any view is
        // filled.
        init();
    }

    private void init(){
        // The message must arrive as the LEAVE_MESSAGE extra. If the extra is missing, or present
        // but null, there is nothing to show and the screen closes.
        if (getIntent().hasExtra(SPAppData.LEAVE_MESSAGE)) {
            leaveMessageModel = (MessageItemModel) this.getIntent().getSerializableExtra(SPAppData.LEAVE_MESSAGE);
            if (leaveMessageModel == null) {
                // finish() does not stop the rest of this method from running, so the return is
                // what keeps initView from using a null model.
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        // Opens the handling screen with the current model; request code 0 is the value
        // onActivityResult checks for.
        m_TextTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeaveMessageInfoActivity.this, LeaveMessageHandleActivity.class);
                intent.putExtra(SPAppData.LEAVE_MESSAGE,leaveMessageModel);
                startActivityForResult(intent,0);
            }
        });
        initView();
    }

    private void initView(){
        // The title texts are fixed; the right-hand text is made visible because it acts as the
        // button that opens the handling screen.
        m_TextTitle.setText("留言详情");
        m_TextTitleRight.setText("处理留言");
        m_TextTitleRight.setVisibility(View.VISIBLE);
        // Below, a status of 0 shows the not-handled icon, and any other value, not only 1, shows
        // the handled icon.
        m_ImageBack.setVisibility(View.VISIBLE);
        //处理是否显示 “未处理”还是“已处理”图片
        if(leaveMessageModel.getStatusType() == 0){
            //1表示已处理，0表示未处理
            m_ImageHead.setImageResource(R.drawable.icon_message_nohandled);
        }else{
            //1表示已处理，0表示未处理
            m_ImageHead.setImageResource(R.drawable.icon_message_handled);
        }


        // The kind text gets no long-press copy handler, and neither does the phone number further
        // down; the phone is copied only by copy().
        m_TextInfoTitle.setText(leaveMessageModel.getKindText());
        m_TextContent.setText(leaveMessageModel.getContent());
        // Long press copies the raw model value, not the view text. For most fields these are the
        // same, but the name and the manage mark are shown transformed. An empty value copies
        // nothing and shows no alert. Returning false leaves the long press unconsumed, so the
        // view's own long-press handling can still follow. Every field handler below repeats this
        // pattern.
        m_TextContent.setOnLongClickListener(v -> {

            //赋值*******************
            if (!TextUtils.isEmpty(leaveMessageModel.getContent())) {
                // getSystemService may return null; the check below guards setPrimaryClip, but the
                // alert is still shown in that case.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText(null, leaveMessageModel.getContent());
                //添加ClipData对象到剪切板中
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    if (clipboard.hasPrimaryClip()) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        //此处获取了粘贴板的内容
                        CharSequence content = item.getText();
                    }
                }
                AlerterUtil.showAlertWarn(this, "", "复制成功");
            }


            return false;
        });


        m_TextDepartment.setText(leaveMessageModel.getDepartment());
        // Same copy pattern as the content field, applied to the department value.
        m_TextDepartment.setOnLongClickListener(v -> {

            //赋值*******************
            if (!TextUtils.isEmpty(leaveMessageModel.getDepartment())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText(null, leaveMessageModel.getDepartment());
                //添加ClipData对象到剪切板中
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    if (clipboard.hasPrimaryClip()) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        //此处获取了粘贴板的内容
                        CharSequence content = item.getText();
                    }
                }
                AlerterUtil.showAlertWarn(this, "", "复制成功");
            }


            return false;
        });


        m_TextEmail.setText(leaveMessageModel.getEmail());
        // Same pattern for the email value; its emptiness check and its clip both read the model
        // again at press time.
        m_TextEmail.setOnLongClickListener(v -> {

            //赋值*******************
            if (!TextUtils.isEmpty(leaveMessageModel.getEmail())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText(null, leaveMessageModel.getEmail());
                //添加ClipData对象到剪切板中
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    if (clipboard.hasPrimaryClip()) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        //此处获取了粘贴板的内容
                        CharSequence content = item.getText();
                    }
                }
                AlerterUtil.showAlertWarn(this, "", "复制成功");
            }


            return false;
        });


        m_TextFromArea.setText(leaveMessageModel.getFromArea());
        m_TextFromArea.setOnLongClickListener(v -> {

            //赋值*******************
            if (!TextUtils.isEmpty(leaveMessageModel.getFromArea())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText(null, leaveMessageModel.getFromArea());
                //添加ClipData对象到剪切板中
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    if (clipboard.hasPrimaryClip()) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        //此处获取了粘贴板的内容
                        CharSequence content = item.getText();
                    }
                }
                AlerterUtil.showAlertWarn(this, "", "复制成功");
            }


            return false;
        });


        m_TextFromPage.setText(leaveMessageModel.getFromPage());
        // Same pattern for the page the message came from.
        m_TextFromPage.setOnLongClickListener(v -> {

            //赋值*******************
            if (!TextUtils.isEmpty(leaveMessageModel.getFromPage())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText(null,leaveMessageModel.getFromPage());
                //添加ClipData对象到剪切板中
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    if (clipboard.hasPrimaryClip()) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        //此处获取了粘贴板的内容
                        CharSequence content = item.getText();
                    }
                }
                AlerterUtil.showAlertWarn(this, "", "复制成功");
            }


            return false;
        });


        // The id is displayed as it is and is also the value sent back in the refresh broadcast
        // after handling.
        m_TextId.setText(leaveMessageModel.getId());
        m_TextId.setOnLongClickListener(v -> {

            //赋值*******************
            if (!TextUtils.isEmpty(leaveMessageModel.getId())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText(null, leaveMessageModel.getId());
                //添加ClipData对象到剪切板中
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    if (clipboard.hasPrimaryClip()) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        //此处获取了粘贴板的内容
                        CharSequence content = item.getText();
                    }
                }
                AlerterUtil.showAlertWarn(this, "", "复制成功");
            }


            return false;
        });


        m_TextIllustration.setText(leaveMessageModel.getIllustration());
        // Same pattern for the illustration text, the last plain field before the name.
        m_TextIllustration.setOnLongClickListener(v -> {

            //赋值*******************
            if (!TextUtils.isEmpty(leaveMessageModel.getIllustration())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText(null, leaveMessageModel.getIllustration());
                //添加ClipData对象到剪切板中
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    if (clipboard.hasPrimaryClip()) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        //此处获取了粘贴板的内容
                        CharSequence content = item.getText();
                    }
                }
                AlerterUtil.showAlertWarn(this, "", "复制成功");
            }


            return false;
        });


        //普通名字、昵称
        //可能存在%这个字符
        String name = leaveMessageModel.getName();
        // A name containing % has every % replaced by a backslash and is not decoded; any other
        // name goes through UtilEncode.decode. Either result then passes through UtilEncode.encode
        // for display. For example, "a%b" is shown as UtilEncode.encode of "a\b". contains is
        // called directly, so a null name throws here.
        if (name.contains("%")) {
            //替换
            name = name.replace("%", "\\");
        } else {
            name = UtilEncode.decode(name);
        }

        m_TextName.setText(UtilEncode.encode(name));
        // Copies getName() as stored, not the transformed text shown in m_TextName.
        m_TextName.setOnLongClickListener(v -> {

            //赋值*******************
            if (!TextUtils.isEmpty(leaveMessageModel.getName())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText(null, leaveMessageModel.getName());
                //添加ClipData对象到剪切板中
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    if (clipboard.hasPrimaryClip()) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        //此处获取了粘贴板的内容
                        CharSequence content = item.getText();
                    }
                }
                AlerterUtil.showAlertWarn(this, "", "复制成功");
            }


            return false;
        });


        // The phone text set here is what callPhone later reads and dials, so changing this
        // display changes the number that is called.
        m_TextPhone.setText(leaveMessageModel.getPhone());
        m_TextTime.setText(leaveMessageModel.getTime());
        m_TextTime.setOnLongClickListener(v -> {

            //赋值*******************
            if (!TextUtils.isEmpty(leaveMessageModel.getTime())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData clip = ClipData.newPlainText(null, leaveMessageModel.getTime());
                //添加ClipData对象到剪切板中
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    if (clipboard.hasPrimaryClip()) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        //此处获取了粘贴板的内容
                        CharSequence content = item.getText();
                    }
                }
                AlerterUtil.showAlertWarn(this, "", "复制成功");
            }


            return false;
        });

        //拆分管理备注
        StringBuffer manageMarkBuffer = new StringBuffer();
        // The stored mark is split on "|", and index 0 is skipped. Each later segment is parsed as
        // JSON and appended as name, two spaces, time, a newline, then remark. For example,
        // "h|{"name":"A","time":"T","remark":"R"}" shows as "A  T\nR". A mark with no "|" shows
        // nothing.
        if (!TextUtils.isEmpty(leaveMessageModel.getManageMark())) {
            // split takes a regular expression, so the pipe must be escaped; an unescaped "|"
            // would split between every character.
            String[] mCommentArray0 = leaveMessageModel.getManageMark().split("\\|");
            JSONObject jsonObject;
            for (int x = 1; x < mCommentArray0.length; x++) {
                try {
                    jsonObject = new JSONObject(mCommentArray0[x]);
                    //获取管理员备注
                    manageMarkBuffer.append(jsonObject.getString("name"));
                    // Entries are joined with no separator after the remark, so a second entry's
                    // name follows the previous remark directly.
                    manageMarkBuffer.append("  ");
                    manageMarkBuffer.append(jsonObject.getString("time"));
                    manageMarkBuffer.append("\n");
                    manageMarkBuffer.append(jsonObject.getString("remark"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        m_TextManageMark.setText(manageMarkBuffer);
        // Unlike the display, this copies the whole unparsed mark string, including the part
        // before the first "|".
        m_TextManageMark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //赋值*******************
                if (!TextUtils.isEmpty(leaveMessageModel.getManageMark())) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建ClipData对象
                    ClipData clip = ClipData.newPlainText(null, leaveMessageModel.getManageMark());
                    //添加ClipData对象到剪切板中
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        if (clipboard.hasPrimaryClip()) {
                            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                            //此处获取了粘贴板的内容
                            CharSequence content = item.getText();
                        }
                    }
                    AlerterUtil.showAlertWarn(LeaveMessageInfoActivity.this, "", "复制成功");
                }


                return false;
            }
        });



    }

    /**一键复制*/
    @OnClick(R.id.tvCopy)
    public void copy(){
        // Builds the text from what the views show, not from the model. So the name is the encoded
        // form, and the manage mark is either the layout built in initView or, after handling, the
        // raw string returned by the handling screen.
        StringBuilder builder = new StringBuilder();
        builder.append("联系人：").append(m_TextName.getText().toString()).append("\n")
                .append("联系方式:").append(m_TextPhone.getText().toString()).append("\n")
                .append("内容:").append(m_TextContent.getText().toString()).append("\n")
                .append("邮箱:").append(m_TextEmail.getText().toString()).append("\n")
                .append("网页来源:").append(m_TextFromPage.getText().toString()).append("\n")
                .append("来源地区:").append(m_TextFromArea.getText().toString()).append("\n")
                .append("部门:").append(m_TextDepartment.getText().toString()).append("\n")
                .append("编号:").append(m_TextId.getText().toString()).append("\n")
                .append("说明:").append(m_TextIllustration.getText().toString()).append("\n")
                .append("管理备注:").append(m_TextManageMark.getText().toString());
        // Unlike the field handlers, this always builds a clip and always shows the alert, even
        // when every field is empty.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clip = ClipData.newPlainText(null, builder.toString());
        //添加ClipData对象到剪切板中
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            if (clipboard.hasPrimaryClip()) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                //此处获取了粘贴板的内容
                CharSequence content = item.getText();
            }
        }
        AlerterUtil.showAlertWarn(LeaveMessageInfoActivity.this, "", "复制成功");
    }

    @OnClick(R.id.title_back)
    public void onFinishSelf() {
        // Bound to the back image through the binding class; it closes the screen without sending
        // any result.
        finish();
    }

    @Override
    public void onResume() {
        // No refresh happens here; the page changes after handling only through onActivityResult.
        super.onResume();

    }

    /**
     * 接受 处理留言的回调返回，则更新页面数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the handling screen's save returns 99; backing out of it returns no data and
        // leaves everything as it was. If status is not an integer, the try throws right after
        // the alert. Then the model, the page and the list broadcast are all left unchanged.
        if (requestCode == 0 && resultCode == 99) {//处理留言请求码
            try {
                // The alert is shown before the extras are read, so it appears even when a later
                // step throws.
                AlerterUtil.showAlertError(this, "", "添加成功");

                //留言处理成功，则改变页面上 管理员备注 内容，和 处理标志图片
                //保存的是 真正的 管理员备注字符串
                String manageMark = data.getStringExtra("manageMark");
                // If resultCode is 99 but data is null, the first getStringExtra throws, and the
                // catch below leaves the page as it was.
                String status =data.getStringExtra("status");
                //0是未处理，1是处理
                leaveMessageModel.setManageMark(manageMark);//改变首次 列表页面 传递过来的 留言消息实体对应属性数据
                // The model is changed in place, so a later tap on the right-hand title passes the
                // new mark and status to the handling screen.
                leaveMessageModel.setStatusType(Integer.parseInt(status));
                // The returned string is shown as it is; it is not split and parsed the way
                // initView formats the mark.
                m_TextManageMark.setText(manageMark);//显示拼接字符串

                //处理是否显示 “未处理”还是“已处理”图片
                if(leaveMessageModel.getStatusType() == 0){
                    //1表示已处理，0表示未处理
                    m_ImageHead.setImageResource(R.drawable.icon_message_nohandled);
                }else{
                    //1表示已处理，0表示未处理
                    m_ImageHead.setImageResource(R.drawable.icon_message_handled);
                }

                //添加/修改管理备注成功，通知 列表页面刷新数据
                Intent intent = new Intent();
                // Receivers of this action get the new mark, the status as the string that was
                // received, and the message id, so they can match the message.
                intent.putExtra("manageMark", manageMark);
                intent.putExtra("status", status);
                intent.putExtra("id",leaveMessageModel.getId());//带着要处理的留言id 返回
                intent.setAction("com.live.reception.refresh.leave.message.location");
                this.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Calls only when CALL_PHONE is already granted. Otherwise, if the system says a rationale
     * should be shown, which happens after an earlier denial, it shows a toast and opens this
     * app's settings page instead of asking again. On a first request it asks, and the answer
     * arrives in onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_CALL_PHONE.
     */
    @OnClick(R.id.call_phone_layout)
    public void onclickCallPhone() {
        //需要动态权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {
                //第二次请求权限 ，弹出Toast提示，并打开设置
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                //打开设置
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI built from this app's package name points the details settings
                // screen at this app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                //第一次请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            //直接执行相应操作
            callPhone();
        }

    }

    /**
     * Dials whatever m_TextPhone shows, trimmed. ACTION_CALL places the call without a dialer step
     * and needs CALL_PHONE granted, so both callers reach it only after the grant. A blank number
     * shows an error alert instead.
     */
    public void callPhone() {
        String phone = m_TextPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);   //android.intent.action.CALL
            // For example, a shown value of " 123 " is trimmed and becomes tel:123.
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        } else {
            AlerterUtil.showAlertError(this, "", "没有电话号码或号码不正确");
        }
    }

    //申请call phone权限的唯一标识码
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the CALL_PHONE request is handled here. An empty grantResults, which the platform
        // returns when the request is interrupted, counts as a denial and shows the failure alert.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                //用户授予权限
                callPhone();
            } else {
                //用户拒绝权限
                AlerterUtil.showAlertError(this, "", "授权失败！");
            }
        }
    }
}
