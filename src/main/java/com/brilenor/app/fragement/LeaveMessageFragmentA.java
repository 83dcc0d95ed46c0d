/*
 * Shows a list of leave-message items that the host pushes in through refreshUIData, switching
 * between the list and an empty view. onCreateView binds the views and then initView builds the
 * adapter and the divider; the fragment loads no data by itself. refreshUIData replaces the whole
 * list and dismisses the loading indicator kept for LeaveMessageActivity. refreshData updates one
 * item, matched by id, in place and redraws the list.
 */
package com.brilenor.app.fragement;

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
 * Use the {@link LeaveMessageFragmentA#newInstance} factory method to
 * create an instance of this fragment.
 * 首页留言列表
 */
public class LeaveMessageFragmentA extends Fragment {
    private String TAG = "MainTabOneFragmentA";

    @BindView(R.id.rv_wechat)
    public RecyclerView m_RecyclerViewMsgList;
    @BindView(R.id.ev_nodata)
    public EmptyView m_EmptyView;
    private Unbinder unbinder;
    /**
     * Created in initView; refreshUIData and refreshData read and write data only through this
     * adapter.
     */
    private LeaveMessageAdapter m_AdapterLeaveMessage;

    public LeaveMessageFragmentA() {
    }

    public static LeaveMessageFragmentA newInstance() {
        LeaveMessageFragmentA fragment = new LeaveMessageFragmentA();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_leave_message_tab_a, container, false);
        // Binding must come before initView, which uses m_RecyclerViewMsgList.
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
        // Adds a 1-pixel divider in the shared line colour with equal left and right margins.
        m_RecyclerViewMsgList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .paint(paint)
                .marginResId(R.dimen.activity_editText_padding5, R.dimen.activity_editText_padding5).build());
    }


    private void init() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更新UI界面数据
     *
     * @param datas
     */
    public void refreshUIData(List<MessageItemModel> datas) {
        // Before onCreateView or after unbind the fields are null and the data is dropped, not
        // kept for later.
        if (m_RecyclerViewMsgList == null)
            return;
        // The adapter gets the list before the size check, and datas.size() needs a non-null list.
        m_AdapterLeaveMessage.setData(datas);
        if (datas.size() > 0) {
            m_RecyclerViewMsgList.setVisibility(View.VISIBLE);
            m_EmptyView.setVisibility(View.GONE);
        } else {
            m_RecyclerViewMsgList.setVisibility(View.GONE);
            m_EmptyView.setVisibility(View.VISIBLE);
        }

        // The loading indicator is dismissed whether or not the list is empty.
        LoadingUtil.getInstanse(getActivity(), LeaveMessageActivity.class).dismissLoading();

    }

    /**
     * 刷新局部数据
     *  @param id
     * @param status
     * @param manageMark
     */
    public void refreshData(String id, String status, String manageMark) {
        // Any exception ends the update silently; for example, status "abc" makes parseInt throw
        // after manageMark is already set, and notifyDataSetChanged is then skipped.
        try {
            if (m_RecyclerViewMsgList == null)
                return;

            if (m_AdapterLeaveMessage.getData() == null || m_AdapterLeaveMessage.getData().size() <= 0)
                return;

            List<MessageItemModel> mData = m_AdapterLeaveMessage.getData();
            for (MessageItemModel item : mData) {

                if (item == null)
                    continue;

                // Only the first item with this id changes; item.getId() must be non-null, or the
                // exception is swallowed.
                if (item.getId().equals(id)) {
                    item.setManageMark(manageMark);
                    // status is a decimal string; "2" gives status type 2.
                    item.setStatusType(Integer.parseInt(status));
                    break;
                }
            }
            // Redraws every row, not only the changed one.
            m_AdapterLeaveMessage.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so later refresh calls return at their null checks.
        unbinder.unbind();
    }
}
