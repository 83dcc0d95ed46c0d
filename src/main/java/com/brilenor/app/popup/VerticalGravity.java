/*
 * Source-only int constants for a popup's vertical placement relative to its anchor, from 0
 * (centred) to 4 (bottom-aligned).
 */
package com.brilenor.app.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerticalGravity {
    /**
     * 居中
     */
    int CENTER = 0;
    /**
     * 在上面
     */
    int ABOVE = 1;
    /**
     * 在下面
     */
    int BELOW = 2;
    /**
     * 顶部对齐
     */
    int ALIGN_TOP = 3;
    /**
     * 底部对齐
     */
    int ALIGN_BOTTOM = 4;
}
