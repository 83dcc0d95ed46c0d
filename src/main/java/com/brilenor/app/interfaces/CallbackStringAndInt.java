/*
 * Success callback carrying one String and one int value.
 */
package com.brilenor.app.interfaces;

public interface CallbackStringAndInt {
    void onSuccess(String str, int id);
}
