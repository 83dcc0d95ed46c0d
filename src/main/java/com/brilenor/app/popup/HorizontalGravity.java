/*
 * Source-only int constants for a popup's horizontal placement relative to its anchor, from 0
 * (centred) to 4 (right-aligned).
 */
package com.brilenor.app.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HorizontalGravity {
    /**
     * 居中
     */
    int CENTER = 0;
    /**
     * 在左侧
     */
    int LEFT = 1;
    /**
     * 在右侧
     */
    int RIGHT = 2;
    /**
     * 左对齐
     */
    int ALIGN_LEFT = 3;
    /**
     * 右对齐
     */
    int ALIGN_RIGHT = 4;
}
