// Stand-in for youth banner 1.4 (com.youth.banner.listener.OnBannerListener): the tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
