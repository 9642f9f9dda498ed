package com.pridafen.paimai.toolkit.http;

/**
 * Result of one server request, delivered on the main thread.
 */
public interface Callback {

    void onStart();

    /**
     * @param body the whole response body
     */
    void onSuccess(String body);

    /**
     * @param code    the server's code, or a negative number when no answer arrived
     * @param message text to show the user
     * @param body    the whole response body, if any
     */
    void onFailure(int code, String message, String body);
}
