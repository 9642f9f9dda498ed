/*
 * Callback receiving a request's response text through onSuccess or onFailure.
 */
package com.pridafen.paimai.utils;

/**
 * Description :请求接口回调
 */

public interface AsyncHttpClientInterfaces {
    void onSuccess(String responseString);
    void onFailure(String responseString);
}
