/*
 * Holds a server reply's success flag together with keys and errors carried as plain strings,
 * mapped by Gson from the Success, Keys and Errors keys.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultServer implements Serializable {

    /**
     * Primitive, so a reply without the Success key reads as false and cannot be told apart from
     * an explicit failure.
     */
    @SerializedName(value = "Success")
    private boolean Success;

    @SerializedName(value = "Keys")
    private String Keys;

    @SerializedName(value = "Errors")
    private String Errors;

    public ResultServer() {

    }

    public ResultServer(boolean Success, String Keys, String Errors) {
        this.Success = Success;
        this.Keys = Keys;
        this.Errors = Errors;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        this.Success = success;
    }

    public String getKeys() {
        return Keys;
    }

    public void setKeys(String keys) {
        this.Keys = keys;
    }

    public String getErrors() {
        return Errors;
    }

    public void setErrors(String errors) {
        this.Errors = errors;
    }

}
