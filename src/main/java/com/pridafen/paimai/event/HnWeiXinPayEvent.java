/*
 * Carries a boolean result, true by default; setResult returns the same event so calls can be
 * chained.
 */
package com.pridafen.paimai.event;

/**
 * 微信支付事件
 */
public class HnWeiXinPayEvent {
    public boolean result = true;

    public HnWeiXinPayEvent setResult(boolean result) {
        this.result = result;
        return this;
    }
}
