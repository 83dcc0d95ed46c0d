/*
 * Shows a leave-message list like the other list fragments, but it asks for its first data itself.
 * On the first onResume after its view is created it sends a broadcast with a fixed action on the
 * host activity, and data then comes in through refreshUIData, which replaces the list, switches
 * between the list and the empty view, and dismisses the loading indicator for
 * LeaveMessageActivity. refreshData updates one item by id in place. onDestroyView unbinds the
 * views and clears the first-resume flag.
 */
package com.brilenor.app.fragement;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilenor.app.R;
import com.brilenor.app.activity.LeaveMessageActivity;
import com.brilenor.app.adapter.LeaveMessageAdapter;
import com.brilenor.app.business.leavemessage.model.MessageItemModel;
import com.brilenor.app.view.util.LoadingUtil;
import com.brilenor.app.view.view.EmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LeaveMessageFragmentC#newInstance} factory method to
 * create an instance of this fragment.
 * 最近留言
 */
public class LeaveMessageFragmentC extends Fragment {
    private String TAG = "LeaveMessageFragmentC";

    @BindView(R.id.rv_wechat)
    public RecyclerView m_RecyclerViewMsgList;
    @BindView(R.id.ev_nodata)
    public EmptyView m_EmptyView;
    private Unbinder unbinder;
    /**
     * Built in initView; refreshUIData and refreshData change the list only through it.
     */
    private LeaveMessageAdapter m_AdapterLeaveMessage;

    public LeaveMessageFragmentC() {
    }

    public static LeaveMessageFragmentC newInstance() {
        LeaveMessageFragmentC fragment = new LeaveMessageFragmentC();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_leave_message_tab_a, container, false);
        // Binding must precede initView, which uses the bound RecyclerView.
        unbinder = ButterKnife.bind(this, root);
        initView();
        init();
        return root;
    }

    private void initView() {
        m_AdapterLeaveMessage = new LeaveMessageAdapter(getActivity());
        m_RecyclerViewMsgList.setAdapter(m_AdapterLeaveMessage);
        m_RecyclerViewMsgList.setLayoutManager(new LinearLayoutManager(getActivity()));

        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.line_common_color, null));
        paint.setAntiAlias(true);
        // 1-pixel divider in the shared line colour, inset equally on both sides.
        m_RecyclerViewMsgList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .paint(paint)
                .marginResId(R.dimen.activity_editText_padding5, R.dimen.activity_editText_padding5).build());

    }

    private void init() {
    }


    /**
     * 首次显示时通过广播请求初始数据
     */
    private boolean isFirst = true;
    @Override
    public void onResume() {
        super.onResume();
        // The request is sent only on the first resume after the view is created, and later resumes
        // keep the current list. A recreated view or fragment starts with isFirst true and asks again.
        if (isFirst) {
            // The flag is cleared before sending, so resumes that follow send nothing until
            // onDestroyView sets it again.
            isFirst = false;
            //获取初始化数据
            Intent intent = new Intent("com.live.reception.refresh.leave.message");
            // Sent through the host activity; this fragment registers no receiver for it.
            getActivity().sendBroadcast(intent);
        }


    }

    /**
     * 更新UI界面数据
     *
     * @param datas
     */
    public void refreshUIData(List<MessageItemModel> datas) {
        // Data that arrives while no view is bound is dropped, not kept.
        if (m_RecyclerViewMsgList == null)
            return;
        // datas must be non-null, because size() is called right after setData.
        m_AdapterLeaveMessage.setData(datas);
        if (datas.size() > 0) {
            m_RecyclerViewMsgList.setVisibility(View.VISIBLE);
            m_EmptyView.setVisibility(View.GONE);
        } else {
            m_RecyclerViewMsgList.setVisibility(View.GONE);
            m_EmptyView.setVisibility(View.VISIBLE);
        }
        // The loading indicator closes for both empty and non-empty results.
        LoadingUtil.getInstanse(getActivity(), LeaveMessageActivity.class).dismissLoading();

    }

    /**
     * 刷新局部数据
     *
     * @param id
     * @param status
     * @param manageMark
     */
    public void refreshData(String id, String status, String manageMark) {


        // Exceptions are swallowed; a status such as "a" throws after manageMark is set, so the
        // item is half updated and the list is not redrawn.
        try {
            if (m_RecyclerViewMsgList == null)
                return;

            if (m_AdapterLeaveMessage.getData() == null || m_AdapterLeaveMessage.getData().size() <= 0)
                return;

            List<MessageItemModel> mData = m_AdapterLeaveMessage.getData();
            for (MessageItemModel item : mData) {
                if (item == null)
                    continue;
                // Only the first matching item changes; an item with a null id throws into the
                // catch.
                if (item.getId().equals(id)) {
                    item.setManageMark(manageMark);
                    // "1" parses to status type 1; a non-numeric string throws.
                    item.setStatusType(Integer.parseInt(status));
                    break;
                }
            }
            // Redraws every row.
            m_AdapterLeaveMessage.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields become null here, so refresh calls that come later return early.
        unbinder.unbind();
        isFirst = true;
    }


}
