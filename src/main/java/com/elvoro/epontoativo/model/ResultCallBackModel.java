/*
 * Lets the sync methods report a success message or error text.
 */
package com.elvoro.epontoativo.model;

public interface ResultCallBackModel {
    void onSuccess(String msg);
    void onError(String error);
}
