/*
 * Callback that receives the SVProgressHUD which has just been dismissed.
 */
package com.brilenor.app.util.loading.listener;

import com.brilenor.app.util.loading.SVProgressHUD;

/**
 * 消失监听器
 */
public interface OnDismissListener {

    public void onDismiss(SVProgressHUD hud);
}
