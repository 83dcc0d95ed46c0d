/*
 * Success callback carrying two String values, the second named time.
 */
package com.brilenor.app.interfaces;

public interface CallbackStringAndString {
    void onSuccess(String str, String time);
}
