/*
 * Binds MainFragmentB's views and clicks. The constructor finds each required view in the inflated
 * layout, casts it into the target's fields, and attaches debounced click listeners that call
 * showChangeStatusDialog, goLeaveMessage and showPageSet. References to the three clickable views
 * are kept, so unbind can detach their listeners after nulling the target's fields. Unbind may run
 * only once.
 */
package com.brilenor.app.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brilenor.app.R;

public class MainFragmentB_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private MainFragmentB target;


    /**
     * These view references are held only so that unbind can remove their click listeners.
     */
    private View titleBackView;
    private View leaveMessageView;

    private View relativePageSetView;

    public MainFragmentB_ViewBinding(final MainFragmentB target, View source) {
        this.target = target;

        target.m_TextTitle = Utils.findRequiredViewAsType(source,
                R.id.title_text, "field 'm_TextTitle'", TextView.class);

        // title_back is both the m_ImageMine field and the trigger for the status popup, so it is
        // looked up once and used for both.
        View view = Utils.findRequiredView(source, R.id.title_back,
                "field 'm_ImageMine' and method 'showChangeStatusDialog'");
        target.m_ImageMine = Utils
                .castView(view, R.id.title_back, "field 'm_ImageMine'", ImageView.class);
        titleBackView = view;
        // The debouncing listener suppresses rapid repeat clicks, so one burst of taps produces
        // one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed through because the popup uses it as its anchor.
                target.showChangeStatusDialog(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.title_right_iv_leave_message,
                "field 'm_ImageLeaveMessage' and method 'goLeaveMessage'");
        target.m_ImageLeaveMessage = Utils
                .castView(view, R.id.title_right_iv_leave_message, "field 'm_ImageLeaveMessage'", ImageView.class);
        leaveMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goLeaveMessage();
            }
        });

        target.m_TextLeaveMessageRedball = Utils.findRequiredViewAsType(source,
                R.id.title_right_iv_leave_message_redball, "field 'm_TextLeaveMessageRedball'", TextView.class);


        target.m_ViewPager= Utils.findRequiredViewAsType(source,
                R.id.container, "field 'm_ViewPager'", ViewPager.class);

        target.m_TextFilterValue= Utils.findRequiredViewAsType(source,
                R.id.version_value, "field 'm_TextFilterValue'", TextView.class);

        target.m_TabLayout = Utils.findRequiredViewAsType(source,
                R.id.tabs, "field 'm_TabLayout'", TabLayout.class);

        // relative_page_set has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.relative_page_set,
                "method 'showPageSet'");
        relativePageSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {

                target.showPageSet();
            }
        });

    }

    @Override
    public void unbind() {
        MainFragmentB target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_TextTitle = null;
        target.m_ImageMine = null;
        target.m_ImageLeaveMessage = null;
        target.m_TextLeaveMessageRedball = null;
        target.m_ViewPager= null;
        target.m_TextFilterValue= null;
        target.m_TabLayout = null;


        // The listeners are removed so these views no longer call into the fragment.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        leaveMessageView.setOnClickListener(null);
        leaveMessageView = null;
        relativePageSetView.setOnClickListener(null);
        relativePageSetView = null;
    }
}
