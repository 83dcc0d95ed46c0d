/*
 * Event object that carries whether the soft keyboard is currently shown.
 */
package com.brilenor.app.key;

/**
 * 软键盘显示事件
 */

public class KeyboardVisibleEvent {

    //键盘是否显示
    public boolean isVisible;

    public KeyboardVisibleEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
