/*
 * Fills the fragment's two list view fields from the inflated layout and sets them back to null on
 * unbind. A second unbind throws an IllegalStateException, which onDestroyView swallows.
 */
package com.brilenor.app.fragement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilenor.app.R;
import com.brilenor.app.recycler.EnhanceRecyclerView;
import com.brilenor.app.view.view.EmptyView;

public class MainTabTwoFragmentC_ViewBinding implements Unbinder {
    private MainTabTwoFragmentC target;
    public MainTabTwoFragmentC_ViewBinding(MainTabTwoFragmentC target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted field name appears in that error.
        target.m_RecyclerViewMsgList = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'm_RecyclerViewMsgList'", EnhanceRecyclerView.class);
        target.m_EmptyView = Utils.findRequiredViewAsType(source, R.id.ev_nodata, "field 'm_EmptyView'", EmptyView.class);
    }
    @Override
    public void unbind() {
        MainTabTwoFragmentC target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind fail the null check above.
        this.target = null;
        target.m_RecyclerViewMsgList = null;
        target.m_EmptyView = null;
    }
}
