/*
 * Shows the list of track entries kept for one chat session, read from a map held by the
 * application object under the session id given in the fragment arguments. Entries whose text
 * contains a fixed link fragment are shown; if none match, every entry is shown. onCreateView
 * binds the views, then initData builds the adapter and divider and registers a receiver on the
 * host activity, and then initView fills the list. Each refresh broadcast runs initView again.
 * onDestroyView unbinds the views and unregisters the receiver.
 */
package com.brilenor.app.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.brilenor.app.adapter.ChatTrackAdapter;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.view.view.EmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Vector;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChatDetailFragmentTrack#newInstance} factory method to
 * create an instance of this fragment.
 * 点击踪迹
 */
public class ChatDetailFragmentTrack extends Fragment {

    /**
     * Log tag written when the refresh broadcast arrives.
     */
    private String TAG = "ChatDetailFragmentTrack";
    /**
     * Key into the application's track map; stays null when no arguments were set, and the lookup
     * then runs with a null key.
     */
    private String m_StringSessionId;
    @BindView(R.id.rv_wechat)
    public RecyclerView m_RecyclerViewTrackList;
    @BindView(R.id.ev_nodata)
    public EmptyView m_EmptyView;
    private MyReceiver receiver;
    private Unbinder unbinder;
    private ChatTrackAdapter m_ChatTrackAdapter;

    public ChatDetailFragmentTrack() {
    }

    /**
     * The session id travels in the arguments Bundle, which the framework restores when it
     * recreates the fragment, so onCreate can read it back.
     */
    public static ChatDetailFragmentTrack newInstance(String sessionid) {
        ChatDetailFragmentTrack fragment = new ChatDetailFragmentTrack();
        Bundle args = new Bundle();
        args.putString(SPAppData.SESSION_ID, sessionid);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_chat_detail_track, container, false);
        // Binding has to come first because initData and initView both use the bound RecyclerView;
        // the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        // initData must run before initView, since initView calls setData on the adapter that
        // initData creates.
        initData();
        initView();
        return root;
    }

    private void initData() {
        m_ChatTrackAdapter = new ChatTrackAdapter(getActivity());
        m_RecyclerViewTrackList.setAdapter(m_ChatTrackAdapter);
        m_RecyclerViewTrackList.setLayoutManager(new LinearLayoutManager(getActivity()));

        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.line_common_color, null));
        paint.setAntiAlias(true);
        // Adds a 1-pixel divider in the shared line colour, inset by the same margin on the left
        // and right.
        m_RecyclerViewTrackList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireActivity())
                .paint(paint)
                .marginResId(R.dimen.activity_editText_padding5, R.dimen.activity_editText_padding5).build());

        // The receiver is registered on the activity, not the fragment, so it lives until
        // onDestroyView unregisters it; each new view registers a new receiver.
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.live.reception.refresh");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void initView() {
        //更新数据
        List<ChatMsgEntity> data = MyApplication.getInstance().getTrackitem().get(m_StringSessionId);
        // Returns when the views were cleared by unbind, for example when a broadcast arrives
        // after the view is gone.
        if (m_RecyclerViewTrackList == null)
            return;

        //过滤后为空时仍显示原始踪迹
        List<ChatMsgEntity> filtered = clearTracks(data);
        // Example: of 5 stored entries, 2 contain the fragment, so 2 are shown; if none contain
        // it, the filter returns an empty list and all 5 stay.
        if (filtered != null && filtered.size() > 0)
            data = filtered;
        // The empty view shows only when the session has no entries at all.
        if (data == null || data.size() == 0) {
            m_RecyclerViewTrackList.setVisibility(View.GONE);
            m_EmptyView.setVisibility(View.VISIBLE);
        } else {
            m_RecyclerViewTrackList.setVisibility(View.VISIBLE);
            m_EmptyView.setVisibility(View.GONE);
            m_ChatTrackAdapter.setData(data);
        }
    }

    //过滤出百度踪迹
    private List<ChatMsgEntity> clearTracks(List<ChatMsgEntity> dataExist) {

        // Null or empty input is returned as is, so initView falls through to the empty view.
        if (dataExist == null || dataExist.size() == 0)
            return dataExist;

        // Holds only the matching entries, in their original order.
        List<ChatMsgEntity> chatMsgEntities = new Vector<>();
        //处理数据
        for (ChatMsgEntity item : dataExist) {
            if (isShowTrackitem(item))
                chatMsgEntities.add(item);
        }

        return chatMsgEntities;
    }

    //百度踪迹的链接中包含 "://linking.baidu.com/actionads/trail/xst|sbox?xst="
    private Boolean isShowTrackitem(ChatMsgEntity item) {
        Boolean isShow = false;
        // Any exception, such as a null item, is swallowed and the entry counts as not shown.
        try {
            // Matched with String.contains, so the '|' and '?' are plain characters, not regex
            // syntax.
            String t = "://linking.baidu.com/actionads/trail/xst|sbox?xst=";
            if (!TextUtils.isEmpty(item.getText())) {
                isShow = item.getText().contains(t);
            }
        } catch (Exception e) {
        }

        return isShow;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both steps share one try, so an exception from unbind skips unregisterReceiver.
        try {
            unbinder.unbind();
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    //内部类
    public class MyReceiver extends BroadcastReceiver {
        /**
         * As an inner class the receiver calls the outer fragment's initView, so it reloads from
         * the application map for this fragment's session id.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in initData holds only this one action.
            if (intent.getAction().equals("com.live.reception.refresh")) {
                LogUtil.e(TAG, "成功收到广播");
                //更新数据
                initView();
            }
        }
    }
}
