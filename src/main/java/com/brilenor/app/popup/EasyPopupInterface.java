/*
 * Callback that receives the layout resource id of a popup mask layout.
 */
package com.brilenor.app.popup;

/**
 * 类的功能描述： 蒙版布局接口
 */
public interface EasyPopupInterface {
    void onCallback(int layoutId);
}
