/*
 * Callback that receives a single String result on success.
 */
package com.brilenor.app.interfaces;

public interface BaseBusinessInterface {
    void onSuccess(String result);
}
