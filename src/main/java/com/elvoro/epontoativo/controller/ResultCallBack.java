/*
 * Reports the outcome of a login or synchronisation as a user-facing message.
 */
package com.elvoro.epontoativo.controller;

public interface ResultCallBack {
    public void onSuccess(String msg);
    public void onError(String msg);
}
