/*
 * Wraps a single string ID under the JSON key ID, and offers only the one-argument constructor.
 */
package com.elvoro.epontoativo.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsonID implements Serializable {

    @SerializedName(value = "ID")
    private String ID;

    public JsonID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
