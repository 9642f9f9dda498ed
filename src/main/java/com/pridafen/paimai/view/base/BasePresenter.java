package com.pridafen.paimai.view.base;

/**
 * Holds the view a presenter updates; responses arriving without one are dropped.
 */
public class BasePresenter<V> {

    protected V mView;

    public boolean isAttached() {
        return mView != null;
    }
}
