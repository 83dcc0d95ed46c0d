/*
 * Runs the login screen: onCreate fills the form from the parameters held by
 * LoginActivityBusiness, and login copies the form back into that same LoginParams object before
 * calling commitLogin. A result equal to SPAppData.SUCCESS opens MainActivity and closes this
 * screen, while "vcode" opens a captcha dialog whose confirm button stores the code in the params
 * and calls login again. The status popup also writes into the shared params, so the status chosen
 * there goes out with the next login. The privacy prompt is checked on every resume, and the
 * drop-down lists accounts saved in the local database.
 */
package com.brilenor.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.adapter.PollDownAdapterListAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.login.business.LoginActivityBusiness;
import com.brilenor.app.business.login.model.LoginParams;
import com.brilenor.app.business.login.net.LoginNet;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.db.DBHelper;
import com.brilenor.app.db.bean.LoginPassword;
import com.brilenor.app.dialog.WarmPromptDialog;
import com.brilenor.app.interfaces.BitmapInterface;
import com.brilenor.app.popup.EasyPopup;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.view.DynamicHeightListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录：平台账号、用户名、密码、动态码，已保存的账号下拉选择
 */
public class LoginActivity extends BaseActivity {

    /** 联系我们页面（登录页与设置页共用） */
    public static final String CONTACT_US_URL = "http://www.vendor.example/contact.html";

    @BindView(R.id.login_button)
    public Button m_ButtonLogin;
    @BindView(R.id.login_button_layout)
    public LinearLayout m_ButtonLoginLayout;
    @BindView(R.id.login_dynamic_code_tv)
    public TextView m_TextViewDynamicCode;
    @BindView(R.id.version_value)
    public TextView m_TextViewVersionValue;
    @BindView(R.id.login_dynamic)
    public EditText m_EditTextDynamicCode;
    @BindView(R.id.login_session_id)
    public EditText m_EditTextSessionId;
    @BindView(R.id.login_username)
    public EditText m_EditTextUserName;
    @BindView(R.id.login_password)
    public EditText m_EditTextPassword;
    @BindView(R.id.app_icon)
    public ImageView m_ImageViewAppIcon;
    @BindView(R.id.login_password_switch_button)
    public SwitchButton m_SwitchButton;
    @BindView(R.id.poll_down_layout)
    public LinearLayout m_LayoutPollDown;
    @BindView(R.id.poll_down)
    public ImageView m_ImagePollDown;
    @BindView(R.id.passwordListLayout)
    public LinearLayout m_LayoutPasswordList;
    @BindView(R.id.passwordList)
    public DynamicHeightListView m_ListViewPasswordList;

    private PollDownAdapterListAdapter m_PollDownAdapter;
    private EasyPopup m_PopupLoginStatusSelect;
    private WarmPromptDialog m_WarmPromptDialog;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity has already gone on to MainActivity (saved session)
        if (isFinishing()) {
            return;
        }
        // The business object keeps its context, so this screen gets a fresh one.
        LoginActivityBusiness.loginActivityBusiness = null;
        LoginActivityBusiness business = LoginActivityBusiness.getInstance(this);
        business.initParams();
        // This same LoginParams instance is later updated by login and the status popup, so values
        // set on it carry through to commitLogin.
        LoginParams params = business.getLoginParams();
        // Status codes follow the popup's toast: 1 is away, 2 is busy and any other value shows as
        // online; 0 counts as unset and becomes 3.
        if (params.getLoginStatus() == 0) {
            params.setLoginStatus(3);   //未保存过：在线
        }
        m_EditTextSessionId.setText(params.getSessionId());
        m_EditTextUserName.setText(params.getUserName());
        m_SwitchButton.setChecked(params.isRememberPassword());
        // The password is prefilled only when remember-password was on; otherwise the field stays
        // empty and the switch shows off.
        if (params.isRememberPassword()) {
            m_EditTextPassword.setText(params.getPassword());
        }
        m_EditTextDynamicCode.setText(params.getDynamicCode());
        // The dynamic-code field is visible only if a code was saved; showDynamic toggles it by
        // hand.
        m_EditTextDynamicCode.setVisibility(TextUtils.isEmpty(params.getDynamicCode()) ? View.GONE : View.VISIBLE);
        m_TextViewVersionValue.setText("v" + LRAppUtil.getVersion(this));

        // Choosing a saved account copies its site id, login name and password into the form and
        // folds the list away, leaving the remember switch as it was.
        m_PollDownAdapter = new PollDownAdapterListAdapter(this, loginPassword -> {
            m_EditTextSessionId.setText(loginPassword.getSiteId());
            m_EditTextUserName.setText(loginPassword.getLoginName());
            m_EditTextPassword.setText(loginPassword.getPassword());
            showPasswordList(false);
        });
        m_ListViewPasswordList.setAdapter(m_PollDownAdapter);
        // The list starts collapsed and is filled only when opened, so it shows the database as it
        // is at that moment.
        showPasswordList(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showWarmPrompt();
    }

    /**
     * 隐私协议提示：首次启动时显示，同意后不再显示，不同意则退出。
     * Opening an agreement link closes the dialog, so it is shown again on return.
     */
    private void showWarmPrompt() {
        // Returns early once the user has agreed, or while the dialog from an earlier resume is
        // still showing, so repeated resumes do not stack dialogs.
        if (!SharePreferenceUtil.getBooleanSP(SPAppData.IS_FIRST_START, true)
                || (m_WarmPromptDialog != null && m_WarmPromptDialog.isShowing())) {
            return;
        }
        WarmPromptDialog.Builder builder = new WarmPromptDialog.Builder(this);
        builder.setPositiveButton("同意", (dialog, which) -> {
            // Only agreeing clears the first-start flag; if the dialog closes any other way the
            // flag stays set and the prompt returns on the next resume.
            SharePreferenceUtil.setBooleanSP(SPAppData.IS_FIRST_START, false);
            dialog.dismiss();
        });
        builder.setNegativeButton("不同意", (dialog, which) -> {
            dialog.dismiss();
            // Refusing closes the login screen.
            finish();
        });
        m_WarmPromptDialog = builder.create();
        m_WarmPromptDialog.show();
    }

    @OnClick(R.id.login_button)
    public void login(TextView view) {
        LoginActivityBusiness business = LoginActivityBusiness.getInstance(this);
        LoginParams params = business.getLoginParams();
        // All fields are trimmed except the password, whose spaces are sent as typed.
        params.setSessionId(m_EditTextSessionId.getText().toString().trim());
        params.setUserName(m_EditTextUserName.getText().toString().trim());
        params.setPassword(m_EditTextPassword.getText().toString());
        params.setDynamicCode(m_EditTextDynamicCode.getText().toString().trim());
        params.setRememberPassword(m_SwitchButton.isChecked());
        // Results other than success and "vcode" are ignored here, leaving the user on the form.
        business.commitLogin(true, result -> {
            if (SPAppData.SUCCESS.equals(result)) {
                Intent intent = new Intent(this, MainActivity.class);
                // Calling finish after starting MainActivity removes this screen, so Back from
                // MainActivity does not return to login.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if ("vcode".equals(result)) {
                showVerificationCode(params);
            }
        });
    }

    /**
     * 服务器要求图片验证码：显示图片（点击换一张），输入后重新登录
     */
    private void showVerificationCode(LoginParams params) {
        ImageView image = new ImageView(this);
        EditText input = new EditText(this);
        input.setHint(R.string.ui_login_hint_verification);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is 20 dp converted with the screen density; at density 3.0 that gives 60 px at
        // the sides and 30 px on top.
        int padding = (int) (20 * MyApplication.getInstance().getScreenDensity());
        layout.setPadding(padding, padding / 2, padding, 0);
        layout.addView(image);
        layout.addView(input);
        // A null bitmap leaves the previous image in place.
        BitmapInterface show = bitmap -> {
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        };
        // Tapping the image fetches a fresh captcha with the same params; the first one is
        // requested right away on the next line.
        image.setOnClickListener(v -> LoginNet.getInstance(this).getVerificationCode(params, show));
        LoginNet.getInstance(this).getVerificationCode(params, show);
        new AlertDialog.Builder(this)
                .setTitle("验证码")
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The code is kept on the shared params, and login re-reads the form fields
                    // before committing with this code added.
                    params.setVerificationCode(input.getText().toString().trim());
                    login(m_ButtonLogin);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @OnClick(R.id.login_dynamic_code_tv)
    public void showDynamic() {
        m_EditTextDynamicCode.setVisibility(m_EditTextDynamicCode.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 选择登录时的在线状态
     */
    @OnClick(R.id.app_icon)
    public void showEasyPop(View view) {
        // The popup is built on the first tap and reused afterwards, sized 100 by 128 dp scaled by
        // density.
        if (m_PopupLoginStatusSelect == null) {
            m_PopupLoginStatusSelect = new EasyPopup(this)
                    .setWidth((int) (100 * MyApplication.getInstance().getScreenDensity()))
                    .setHeight((int) (128 * MyApplication.getInstance().getScreenDensity()))
                    .setContentView(R.layout.popup_window_layout_left_easy)
                    .setOnCallback(status -> {
                        // Only the shared params change here; the chosen status is sent with the
                        // next login.
                        LoginActivityBusiness.getInstance(this).getLoginParams().setLoginStatus(status);
                        Toast.makeText(this, "登录状态：" + (status == 1 ? "离开" : status == 2 ? "忙碌" : "在线"), Toast.LENGTH_SHORT).show();
                    })
                    .setAnimationStyle(R.style.WeiboPopAnim)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }
        m_PopupLoginStatusSelect.showAtAnchorView(view, 2, 0, 0, 0);
    }

    @OnClick(R.id.poll_down_layout)
    public void pollDownClick() {
        // A second tap on the toggle closes the open list.
        if (m_LayoutPasswordList.getVisibility() == View.VISIBLE) {
            showPasswordList(false);
            return;
        }
        List<LoginPassword> list = null;
        try {
            // Saved accounts are reread from the database each time the list opens; a failed query
            // is logged and an empty list is shown instead.
            list = DBHelper.getInstance().db.findAll(Selector.from(LoginPassword.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_PollDownAdapter.setData(list == null ? new ArrayList<>() : list);
        showPasswordList(true);
    }

    private void showPasswordList(boolean show) {
        m_LayoutPasswordList.setVisibility(show ? View.VISIBLE : View.GONE);
        // The arrow turns 180 degrees while the list is open.
        m_ImagePollDown.setRotation(show ? 180 : 0);
    }

    @OnClick(R.id.contact_us)
    public void getContactUs() {
        // The contact page opens in XieyiActivity, which receives the address and the title as the
        // url and title extras.
        startActivity(new Intent(this, XieyiActivity.class).putExtra("url", CONTACT_US_URL).putExtra("title", "联系我们"));
    }
}
