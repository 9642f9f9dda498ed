/*
 * Declares two callbacks that receive a tab position, one for selection and one for reselection.
 */
package com.pridafen.paimai.widgets;

/**
 * 选项卡监听
 */

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
