/*
 * Holds an error body that Gson maps from the JSON keys message and trace, with plain getters and
 * setters.
 */
package com.a2l.MultanSultan.Models.ErrorBody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("trace")
    @Expose
    private String trace;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {

        // An empty message is stored as a single space, and a null argument throws
        // NullPointerException because equals is called on it.
        this.message = message.equals("") ? " " : message;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }
}
