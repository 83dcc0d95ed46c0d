/*
 * Shows the chat-info entries of one session in a RecyclerView with thin dividers, or an EmptyView
 * when there are none. newInstance puts the session id in the fragment arguments, and onCreate
 * copies it into a field. onCreateView then binds the views, sets up the adapter and divider, and
 * loads the entries for that id from what MyApplication's getInfoitem returns. The binding is
 * released in onDestroyView.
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
import com.brilenor.app.adapter.ChatInfoAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.view.view.EmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class ChatDetailFragmentInfo extends Fragment {

    @BindView(R.id.rv_wechat)
    public RecyclerView m_RecyclerViewInfoList;
    @BindView(R.id.ev_nodata)
    public EmptyView m_EmptyView;
    private String m_StringSessionId;
    private String TAG = "ChatDetailFragmentInfo";
    private Unbinder unbinder;
    private ChatInfoAdapter m_ChatInfoAdapter;

    /**
     * Keeping the id in the arguments rather than only a field lets it survive fragment
     * recreation, since onCreate reads it back from there.
     */
    public static ChatDetailFragmentInfo newInstance(String param1) {
        ChatDetailFragmentInfo fragment = new ChatDetailFragmentInfo();
        Bundle args = new Bundle();
        args.putString(SPAppData.SESSION_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            m_StringSessionId = getArguments().getString(SPAppData.SESSION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat_detail_info, container, false);
        // Must run before initData and initView, which use the bound views.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    private void initData() {
        m_ChatInfoAdapter = new ChatInfoAdapter(getActivity());
        m_RecyclerViewInfoList.setAdapter(m_ChatInfoAdapter);
        m_RecyclerViewInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A 1-pixel anti-aliased stroke in line_common_color, drawn as a horizontal divider inset
        // by activity_editText_padding5 on both sides.
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(ResourcesCompat.getColor(getResources(),R.color.line_common_color, null));
        paint.setAntiAlias(true);
        m_RecyclerViewInfoList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .paint(paint)
                .marginResId(R.dimen.activity_editText_padding5, R.dimen.activity_editText_padding5)
                .build());
    }

    private void initView() {
        // Raw List cast, so the element type is not checked here; a null result is handled below
        // as empty.
        List<ChatMsgEntity> msgInfoEntities = (List) MyApplication.getInstance().getInfoitem().get(m_StringSessionId);
        if (m_RecyclerViewInfoList == null) {
            return;
        }
        // A null list and an empty list both show the empty view; the adapter gets data only when
        // there is at least one entry.
        if (msgInfoEntities != null && msgInfoEntities.size() != 0) {
            m_RecyclerViewInfoList.setVisibility(View.VISIBLE);
            m_EmptyView.setVisibility(View.GONE);
            m_ChatInfoAdapter.setData(msgInfoEntities);
        } else {
            m_RecyclerViewInfoList.setVisibility(View.GONE);
            m_EmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the destroyed view is not held by the fragment.
        unbinder.unbind();
    }
}
