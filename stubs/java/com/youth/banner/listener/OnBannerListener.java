// Stand-in for youth banner 1.4.x's OnBannerListener (not served): a tap on a page, by position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
