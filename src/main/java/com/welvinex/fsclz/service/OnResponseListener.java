/*
 * A callback pair: it receives a JSON object on success and text on failure.
 */
package com.welvinex.fsclz.service;

import org.json.JSONObject;

public interface OnResponseListener {
    void success(JSONObject response);
    void failure(String error);
}
