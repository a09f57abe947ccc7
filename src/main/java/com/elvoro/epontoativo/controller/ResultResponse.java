package com.elvoro.epontoativo.controller;

import com.elvoro.epontoativo.entities.ResultServer;

/**
 * The server's reply to a v2 call: the same {Success, Keys, Errors} shape as ResultServer.
 */
public class ResultResponse extends ResultServer {
}
