package com.elvoro.epontoativo.controller;

import com.elvoro.epontoativo.entities.ResultServer;

/**
 * A server reply as the app handles it, with an extra message for the step that produced it.
 */
public class ResultModel extends ResultServer {

    private String OtherMessages;

    public void setOtherMessages(String otherMessages) {
        this.OtherMessages = otherMessages;
    }
}
