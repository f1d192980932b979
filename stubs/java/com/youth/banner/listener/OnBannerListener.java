// Stand-in for Banner 1.4 (com.youth.banner): no registry serves that version.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
