/*
 * setIndicator accepts a TabLayout and left and right dip values, then returns without changing
 * anything.
 */
package com.brilenor.app.view.util;

import com.google.android.material.tabs.TabLayout;

public class TabLayoutUtil {
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
    }

}
