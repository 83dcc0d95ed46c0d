/*
 * Builds the settings screen: onCreateView inflates the layout, binds views through ButterKnife
 * and runs init, which fills labels and switches from the shared run data in MyApplication and
 * hooks the two switches so each change is saved at once. Click handlers open other settings
 * activities or show selection dialogs whose callbacks write the chosen value back to the run
 * data, save it and refresh the label. onResume re-reads the login status, sort order and
 * hide-no-message switch each time the screen returns. logout clears session state before sending
 * the user to LoginActivity. The host activity must implement OnFragmentInteractionListener, which
 * is told when the online status changes.
 */
package com.brilenor.app.fragement;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilenor.app.R;
import com.brilenor.app.activity.AboutActivity;
import com.brilenor.app.activity.FeedbackActivity;
import com.brilenor.app.activity.HideActivity;
import com.brilenor.app.activity.LoginActivity;
import com.brilenor.app.activity.MainActivity2;
import com.brilenor.app.activity.PushSettingActivity;
import com.brilenor.app.activity.SelfSettingActivity;
import com.brilenor.app.activity.SoundActivity;
import com.brilenor.app.activity.XieyiActivity;
import com.brilenor.app.activity.WorkmateActivity;
import com.brilenor.app.app.LRAuth;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.HeartBeat;
import com.brilenor.app.business.heart.business.HeartBeatBusiness;
import com.brilenor.app.business.push.PushSelfManager;
import com.brilenor.app.business.setting.business.SetFragmentBusiness;
import com.brilenor.app.util.LRAppUtil;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.view.util.AlerterUtil;
import com.suke.widget.SwitchButton;

/**
 * 设置
 */
public class MainFragmentD extends Fragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and released in onDestroyView,
     * so they are valid only while the view exists.
     */
    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.message_notification)
    public RelativeLayout m_RelativeMessageNotification;
    @BindView(R.id.text_login_status)
    public TextView m_TextSelfStatusValue;
    @BindView(R.id.message_sort)
    public RelativeLayout m_RelativeMessageSort;
    @BindView(R.id.good_object)
    public RelativeLayout m_RelativeGoodObject;
    @BindView(R.id.message_sort_value)
    public TextView m_RelativeMessageSortValue;
    @BindView(R.id.contact_us)
    public RelativeLayout m_RelativeContactUs;
    @BindView(R.id.about_us)
    public RelativeLayout m_RelativeAboutUs;
    @BindView(R.id.text_login_name)
    public TextView m_TextLoginName;
    /**
     * Mirrors isShowVisitor in the run data; the listener attached in init saves every toggle.
     */
    @BindView(R.id.visible_visitor_switch_button)
    public SwitchButton m_SwitchButtonVisibleVisitor;
    /**
     * Mirrors isGoneNoMessage; changing it also sends the dialogue refresh broadcast.
     */
    @BindView(R.id.visible_no_message_switch_button)
    public SwitchButton m_SwitchButtonVisibleNoMessage;
    @BindView(R.id.logout)
    public RelativeLayout m_RelativeLogout;
    @BindView(R.id.version_value)
    public TextView m_TextVersionValue;
    @BindView(R.id.help_info)
    public RelativeLayout m_TextHelpInfo;//帮助

    private SetFragmentBusiness m_SetFragmentBusiness;
    private Unbinder unbinder;
    /**
     * Set in onAttach from the host activity and cleared in onDetach, which is why selfStatus
     * checks it for null before calling it.
     */
    private MainFragmentD.OnFragmentInteractionListener mListener;
    private int count = 0;
    private long oldClickTime = 0;

    public MainFragmentD() {

    }

    public static MainFragmentD newInstance(String param1, String param2) {
        MainFragmentD fragment = new MainFragmentD();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.help_info)
    public void helpInfo(){
        Intent intent = new Intent(getActivity(), HideActivity.class);
        startActivity(intent);
    }

    private void init() {
        m_TextTitle.setText(getResources().getString(R.string.setting));
        // PAIXU selects the sort label: 0, 1 and 2 each map to a text, and any other value leaves
        // the label unchanged. onResume, which runs after this on first display, sets the label
        // again with its own texts.
        if (MyApplication.getInstance().getAppRunData().PAIXU == 0) {
            m_RelativeMessageSortValue.setText("默认");
        } else if (MyApplication.getInstance().getAppRunData().PAIXU == 1) {
            m_RelativeMessageSortValue.setText("改名的访客设置");
        } else if (MyApplication.getInstance().getAppRunData().PAIXU == 2) {
            m_RelativeMessageSortValue.setText("收到新消息设置");
        }
        m_TextLoginName.setText(MyApplication.getInstance().getAppRunData().loginName);
        m_TextVersionValue.setText("v" + LRAppUtil.getVersion(getContext()));
        // The checked states are applied before the listeners below are attached, so these
        // setChecked calls cannot trigger a save or a broadcast.
        if (MyApplication.getInstance().getAppRunData().isShowVisitor) {
            //显示访客
            m_SwitchButtonVisibleVisitor.setChecked(true);
        }
        if (MyApplication.getInstance().getAppRunData().isGoneNoMessage) {
            //隐藏没有新消息的访客
            m_SwitchButtonVisibleNoMessage.setChecked(true);
        }

        // Each toggle writes the new value and calls saveData at once, so no separate save step is
        // needed when leaving the screen.
        m_SwitchButtonVisibleVisitor.setOnCheckedChangeListener((view, isShowVisitor) -> {
            MyApplication.getInstance().getAppRunData().isShowVisitor = isShowVisitor;
            MyApplication.getInstance().getAppRunData().saveData();
        });

        m_SwitchButtonVisibleNoMessage.setOnCheckedChangeListener((view, isGoneNoMessage) -> {
            MyApplication.getInstance().getAppRunData().isGoneNoMessage = isGoneNoMessage;
            MyApplication.getInstance().getAppRunData().saveData();

            // Besides saving, this change broadcasts the refresh action so receivers registered
            // for it learn that the visibility rule changed.
            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            requireActivity().sendBroadcast(intent);
        });
        m_SetFragmentBusiness = SetFragmentBusiness.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_d, container, false);
        // Binding must happen before init, since init reads and writes the bound fields.
        unbinder = ButterKnife.bind(this, root);
        init();
        return root;
    }

    @OnClick(R.id.logout)
    public void logout() {
        // With notifications enabled, the push token is first withdrawn with the cancel command,
        // and the logout callback also treats one specific failure message as a reason to go to
        // the login screen. Without notifications, only an ok reply leaves the screen.
        if (MyApplication.getInstance().getAppRunData().Notification) {
            // The token withdrawal and the logout request below are both started from this
            // handler, one after the other.
            PushSelfManager.commitPushToken(getActivity(), "cancel", (data) -> {
                return "ok".equalsIgnoreCase(data);
            });
            SetFragmentBusiness.getInstance(getActivity()).logout((data) -> {
                if ("ok".equalsIgnoreCase(data)) {
                    //退出成功
                    LRAuth.showJiQiRen = false;
                    // Any exception from these two assignments is swallowed so the rest of the
                    // cleanup still runs.
                    try {
                        MyApplication.getInstance().Operator = "";
                        HeartBeat.heartBeat.isOver = true;
                    } catch (Exception e) {
                    }
                    // The run data is saved with POll off before MyApplication clears its data and
                    // the heartbeat parameters are reset.
                    MyApplication.getInstance().getAppRunData().POll = false;
                    PurviewUtil.purviewUtil = null;
                    MyApplication.getInstance().getAppRunData().saveData();
                    MyApplication.getInstance().clearData();
                    HeartBeatBusiness.getInstanse(getActivity()).clearHeartParams();
                    Intent intent;
                    // When the fragment has no activity the application context is used instead;
                    // NEW_TASK allows starting from such a context, and CLEAR_TOP removes
                    // activities above an existing LoginActivity.
                    if (getActivity() == null) {
                        intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), LoginActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The intent is started only while the fragment is attached; otherwise the
                    // state is still cleared but the screen does not change.
                    if (isAdded()) {
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                } else if ("退出失败，程序出现未知错误，请重试".equalsIgnoreCase(data)) {
                    //退出失败
                    Intent intent;
                    if (getActivity() == null) {
                        intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), LoginActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (isAdded()) {
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    // Any other reply is shown as an error alert, and the user stays on the
                    // settings screen.
                    AlerterUtil.showAlertError(getActivity(), "", data);
                }
            });
        } else {
            SetFragmentBusiness.getInstance(getActivity()).logout((data) -> {
                if ("ok".equalsIgnoreCase(data)) {
                    //退出成功
                    try {
                        MyApplication.getInstance().Operator = "";
                        HeartBeat.heartBeat.isOver = true;
                    } catch (Exception e) {
                    }
                    MyApplication.getInstance().getAppRunData().POll = false;
                    PurviewUtil.purviewUtil = null;
                    MyApplication.getInstance().getAppRunData().saveData();
                    MyApplication.getInstance().clearData();
                    HeartBeatBusiness.getInstanse(getActivity()).clearHeartParams();
                    Intent intent;
                    if (getActivity() == null) {
                        intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    } else {
                        intent = new Intent(getActivity(), LoginActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (isAdded()) {
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    //退出失败
                    AlerterUtil.showAlertError(getActivity(), "", data);
                }
            });
        }
    }

    @OnClick(R.id.about_us)
    public void about() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    /**
     * Bound by a numeric view id instead of an R field; opens the feedback screen.
     */
    @OnClick(2131296510)
    public void goFeedback() {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    @OnClick(R.id.logname)
    public void tvlog() {
        startActivity(new Intent(getActivity(), MainActivity2.class));
    }

    @OnClick(R.id.contact_us)
    public void contactUs() {
        startActivity(new Intent(getActivity(), XieyiActivity.class).putExtra("url", LoginActivity.CONTACT_US_URL).putExtra("title", "联系我们"));
    }

    @OnClick(R.id.message_notification)
    public void messageSet() {
        startActivity(new Intent(getActivity(), SoundActivity.class));
    }

    @OnClick(R.id.push_set)
    public void pushSet() {
        // Push settings stay closed until a push token is stored; a null or empty token shows a
        // wait message and returns.
        if (TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().getPushToken())) {
            AlerterUtil.showAlertError(getActivity(), "", "通知正在初始化中，请稍后再试");
            return;
        }
        startActivity(new Intent(getActivity(), PushSettingActivity.class));

    }

    @OnClick(R.id.self_info)
    public void selfSet() {
        // The same token check as in pushSet guards the personal settings screen.
        if (TextUtils.isEmpty(MyApplication.getInstance().getAppRunData().getPushToken())) {
            AlerterUtil.showAlertError(getActivity(), "", "通知正在初始化中，请稍后再试");
            return;
        }
        startActivity(new Intent(getActivity(), SelfSettingActivity.class));
    }

    @OnClick(R.id.self_status)
    public void selfStatus() {
        // The dialog callback gets the display text and the status code. The code is saved and the
        // text is shown, then setOnlineStatus replaces that text with its own label and icon for
        // the code. The host is then told with type 1.
        SetFragmentBusiness.getInstance(getActivity()).showSelectLoginStatusDialog((data, status) -> {
            MyApplication.getInstance().getAppRunData().loginStatus = status;
            MyApplication.getInstance().getAppRunData().saveData();
            m_TextSelfStatusValue.setText(data);
            setOnlineStatus(status);
            if (mListener != null) {
                mListener.onFragmentInteraction(1);
            }
        });
    }

    @OnClick(R.id.message_sort)
    public void messageSort() {
        // The chosen layer becomes PAIXU, which init and onResume later map to the label; the
        // refresh broadcast lets receivers of that action react to the new order.
        SetFragmentBusiness.getInstance(getActivity()).showSelectMessageSortDialog((data, layer) -> {
            MyApplication.getInstance().getAppRunData().PAIXU = layer;
            MyApplication.getInstance().getAppRunData().saveData();
            m_RelativeMessageSortValue.setText(data);

            Intent intent = new Intent();
            intent.setAction("com.live.reception.refresh.my.dialogue");
            getActivity().sendBroadcast(intent);
        });
    }

    @OnClick(R.id.good_object)
    public void goodObject() {
        startActivity(new Intent(getActivity(), WorkmateActivity.class));
    }

    /**
     * 修改在线状态文本
     *
     * @param status 1 离开;  2 忙碌;  其他 在线
     */
    public void setOnlineStatus(int status) {
        // Maps the status code to an icon and label: 2 gives the busy icon with 忙碌, 1 the away
        // icon with 离开, and 3 or any other value the online icon with 在线.
        switch (status) {
            case 2:
                //  2 busy;
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_busy_line);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the icon would have empty bounds and not
                // show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                m_TextSelfStatusValue.setCompoundDrawables(drawable, null, null, null);
                m_TextSelfStatusValue.setText("忙碌");
                break;
            case 1:
                //  1 offline;
                drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_off_line);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                m_TextSelfStatusValue.setCompoundDrawables(drawable, null, null, null);
                m_TextSelfStatusValue.setText("离开");
                break;
            case 3:
            default:
                drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_on_line);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                m_TextSelfStatusValue.setCompoundDrawables(drawable, null, null, null);
                m_TextSelfStatusValue.setText("在线");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the status, sort label and hide-no-message switch
        // reflect changes made elsewhere; for example, PAIXU 2 shows 收到新消息置顶.
        setOnlineStatus(MyApplication.getInstance().getAppRunData().loginStatus);
        if (MyApplication.getInstance().getAppRunData().PAIXU == 0) {
            m_RelativeMessageSortValue.setText("默认");
        } else if (MyApplication.getInstance().getAppRunData().PAIXU == 1) {
            m_RelativeMessageSortValue.setText("改名的访客置顶");
        } else if (MyApplication.getInstance().getAppRunData().PAIXU == 2) {
            m_RelativeMessageSortValue.setText("收到新消息置顶");
        }

        // Unlike init, this also unchecks the switch, so a value turned off elsewhere is shown
        // correctly.
        if (MyApplication.getInstance().getAppRunData().isGoneNoMessage) {
            //隐藏没有新消息的访客
            m_SwitchButtonVisibleNoMessage.setChecked(true);
        } else {
            m_SwitchButtonVisibleNoMessage.setChecked(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context makes attaching fail with a
        // RuntimeException.
        if (context instanceof MainFragmentD.OnFragmentInteractionListener) {
            mListener = (MainFragmentD.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the bound fields must not be
        // used after this until the view is created again.
        unbinder.unbind();
    }

    /**
     * Callback to the host activity; selfStatus sends type 1 after the online status changes.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int type);
    }

}
