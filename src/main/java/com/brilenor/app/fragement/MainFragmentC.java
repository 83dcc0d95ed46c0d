/*
 * Shows the find screen: a title bar whose icon shows and changes the online status, plus entries
 * that open statistics, leave messages and workmate dialogues. The status popup, the change
 * request and setOnlineStatus mirror MainFragmentB and use the same run data and preference key,
 * so a change made here appears in the other fragment on its next resume. The host activity must
 * implement OnFragmentInteractionListener; it receives type 1 after a status change and type 2
 * after the leave-message count is reset. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package com.brilenor.app.fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilenor.app.R;
import com.brilenor.app.activity.DialogueStatisticsActivity;
import com.brilenor.app.activity.FindWorkmateDialogueActivity;
import com.brilenor.app.activity.LeaveMessageActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.setting.business.SetFragmentBusiness;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.interfaces.CallbackStringAndInt;
import com.brilenor.app.popup.EasyPopup;
import com.brilenor.app.popup.EasyPopupInterface;
import com.brilenor.app.util.PurviewUtil;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.view.util.AlerterUtil;

/**
 * 父类fragment，查找
 */
public class MainFragmentC extends Fragment {
    /**
     * Host activity, set in onAttach and cleared by nothing shown here; every use still checks it
     * for null.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.title_text)
    public TextView m_TextTitle;
    @BindView(R.id.title_back)
    public ImageView m_ImageMine;

    /**
     * Built on the first tap of the status icon and reused on later taps.
     */
    private EasyPopup m_PopupLoginStatusSelect;


    private  Unbinder unbinder;

    public MainFragmentC() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MainFragmentC.
     */
    public static MainFragmentC newInstance() {
        MainFragmentC fragment = new MainFragmentC();

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_c, container,
                false);
        // Binding must come before init, which writes to the bound title and icon views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        init();

        return view;
    }

    private void init() {
        m_TextTitle.setText(getResources().getString(R.string.find));
        // This generic icon is replaced by a status icon in onResume when the stored status is 1,
        // 2 or 3.
        m_ImageMine.setImageResource(R.mipmap.icon_mine);
        m_ImageMine.setVisibility(View.VISIBLE);

    }

    private void initView() {

    }

    @OnClick(R.id.find_rl_statistics)
    public void goDialogueStatistics(){
        startActivity(new Intent(getActivity(), DialogueStatisticsActivity.class));
    }

    @OnClick(R.id.find_rl_leave_message)
    public void goLeaveMessage(){
        // Without permission the user is warned, and the count is left unchanged.
        if(!PurviewUtil.getInstance(getActivity()).isAllowSeeLeaveMessage()){
            AlerterUtil.showAlertWarn(getActivity(), "", "您没有权限查看留言！");
            return;
        }
        // The count is cleared before the list opens.
        resetLeaveMessageCount();
        Intent it = new Intent(getActivity(), LeaveMessageActivity.class);
        startActivity(it);
    }

    @OnClick(R.id.find_rl_workmate)
    public void goWorkmate(){
        Intent it = new Intent(getActivity(), FindWorkmateDialogueActivity.class);
        startActivity(it);
    }

    /**
     * Stores "0" as the count and tells the host with type 2, so the red balls follow. Any
     * exception is swallowed.
     */
    private void resetLeaveMessageCount(){
        try {
            MyApplication.getInstance().getAppRunData().loginResult.put("notecounts", "0");
            if (mListener != null) {
                mListener.onFragmentInteraction(2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Values 1, 2 and 3 select the left, busy or online icon and persist the value to shared
     * preferences; any other value changes neither. Every value is still written to the run data
     * loginStatus, which MainFragmentB reads on resume. The null checks cover calls that arrive
     * from the status callback after unbind has cleared m_ImageMine.
     */
    public void setOnlineStatus(int loginStatus){
        switch (loginStatus) {
            case 1:
                if (m_ImageMine != null) m_ImageMine.setImageResource(R.mipmap.icon_status_left);
                SharePreferenceUtil.setIntSP(SPAppData.LOGIN_STATUS, 1);
                break;
            case 2:
                if (m_ImageMine != null) m_ImageMine.setImageResource( R.mipmap.icon_status_busy);
                SharePreferenceUtil.setIntSP(SPAppData.LOGIN_STATUS, 2);
                break;
            case 3:
                if (m_ImageMine != null) m_ImageMine.setImageResource( R.mipmap.icon_status_online);
                SharePreferenceUtil.setIntSP(SPAppData.LOGIN_STATUS, 3);
                break;
        }
        MyApplication.getInstance().getAppRunData().loginStatus = loginStatus;
    }

    @OnClick(R.id.title_back)
    public void showChangeStatusDialog(View view) {
        if(m_PopupLoginStatusSelect == null){
            initStatusDialog();
        }
        // This second check skips the show call if creation produced no popup.
        if(m_PopupLoginStatusSelect == null){
            return;
        }
        // The x offset is minus 40 dp in pixels; at density 2.0 that is -80 px.
        m_PopupLoginStatusSelect.showAtAnchorView(view, 2, 2, -(int) (40 * MyApplication.getInstance().getScreenDensity()), 0);
    }

    private void initStatusDialog(){
        // The size is 100 by 128 dp scaled by density. The picked item goes straight to
        // netChangeStatus as the new status, with an empty working time.
        m_PopupLoginStatusSelect = new EasyPopup(getActivity())
                .setWidth((int) (100*(MyApplication.getInstance().getScreenDensity())))
                .setHeight((int) (128*(MyApplication.getInstance().getScreenDensity())))
                .setContentView(R.layout.popup_window_layout_left_easy)
                .setOnCallback(new EasyPopupInterface() {
                    @Override
                    public void onCallback(int iItemType) {
                        netChangeStatus(iItemType,"");
                    }
                })
                .setAnimationStyle(R.style.WeiboPopAnim)
                .setFocusAndOutsideEnable(true)
                .createPopup();
    }

    private void netChangeStatus(int statusValue,String strStatusWorkingTime) {
        // Only success is handled: the reported iType is applied, and the host is told with type
        // 1.
        SetFragmentBusiness.getInstance(getActivity()).changeStatus(statusValue, strStatusWorkingTime, new CallbackStringAndInt() {
            @Override
            public void onSuccess(String toastInfo, int iType) {
                setOnlineStatus(iType);
                if (mListener != null) {
                    mListener.onFragmentInteraction(1);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume, since MainFragmentB may have changed the shared status.
        setOnlineStatus(MyApplication.getInstance().getAppRunData().loginStatus);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls the two bound fields, so later status callbacks skip the icon update.
        unbinder.unbind();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int iType);
    }
}
