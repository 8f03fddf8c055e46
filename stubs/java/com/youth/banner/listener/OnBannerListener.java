package com.youth.banner.listener;

/**
 * Stand-in for youth Banner 1.4's OnBannerListener: told the index of the tapped image.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
