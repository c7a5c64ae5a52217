/*
 * Places a single banner ad view inside a ViewGroup that the caller supplies, at a given offset
 * and size, and lets the caller hide, show, move, resize or clear it later. The current view is
 * kept in mTradPlusView. Every other method acts on that view and skips when it is null.
 * loadShowBanner, showExistBanner and resizeBanner first check the remote ad switch in
 * ZallaVelSdkAdManager. With ads closed, showExistBanner and resizeBanner hide the existing view
 * instead.
 */
package com.zallavel.sdkad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallavel.sdkad.callback.BannerLoadCallback;
import com.tradplus.ads.common.util.Views;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusView;

public class BannerAd {
    private TradPlusView mTradPlusView;
    private String adUnitId;
    Activity _context;

    public BannerAd(Activity activity, String adUnitId) {
        _context = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Each call creates and adds a new TradPlusView, after destroying and removing the one that an
     * earlier call added. x and y are set as view offsets within bannerLayout, and width and
     * height override the copied params. Does nothing when ads are closed remotely.
     */
    public void loadShowBanner(ViewGroup bannerLayout, int x, int y, int width, int height, final BannerLoadCallback loadCallback) {
        if (ZallaVelSdkAdManager.getInstance().getAdClose()) {
            System.out.println("广告关闭了");
        } else {
            if (mTradPlusView != null) {
                mTradPlusView.destroy();
                Views.removeFromParent(mTradPlusView);
            }
            mTradPlusView = new TradPlusView(_context);
            // The FrameLayout copy takes bannerLayout's own width and height, which the next two
            // lines replace. For example, width 320 and height 50 give a 320 by 50 banner whatever
            // size the container has.
            ViewGroup.LayoutParams orglayout = new FrameLayout.LayoutParams(bannerLayout.getLayoutParams());
            orglayout.width = width;
            orglayout.height = height;
            mTradPlusView.setX(x);
            mTradPlusView.setY(y);
            mTradPlusView.setLayoutParams(orglayout);
            bannerLayout.addView(mTradPlusView);
            mTradPlusView.setAdUnitId(adUnitId);
            mTradPlusView.setAdViewListener(new TradPlusView.FSAdViewListener() {
                @Override
                public void onAdViewLoaded(TradPlusView tradPlusView) {
                    // loadCallback must not be null. It is called on every successful load of this
                    // view, not only the first.
                    loadCallback.loadcallback(true);
                    System.out.println("banner广告加载成功 ");
                }

                @Override
                public void onAdViewFailed(TradPlusView tradPlusView, TradPlusErrorCode tradPlusErrorCode) {
                    // Each failure starts another load on the same view straight away, so
                    // loadCallback only ever receives true.
                    tradPlusView.loadAd();
                    System.out.println("banner广告加载失败 ");
                }

                @Override
                public void onAdViewExpanded(TradPlusView tradPlusView) {
                }

                @Override
                public void onAdViewClicked(TradPlusView tradPlusView) {
                }

                @Override
                public void onAdViewCollapsed(TradPlusView tradPlusView) {
                }

                @Override
                public void onAdsSourceLoaded(Object o) {
                }
            });
            mTradPlusView.loadAd();
        }
    }

    /**
     * Only changes visibility, so showExistBanner can bring the same loaded view back.
     */
    public void hideBanner() {
        if (mTradPlusView != null) {
            mTradPlusView.setVisibility(View.GONE);
        }
    }

    public void showExistBanner() {
        if (ZallaVelSdkAdManager.getInstance().getAdClose()) {
            System.out.println("广告关闭了");
            if (mTradPlusView != null) {
                mTradPlusView.setVisibility(View.GONE);
            }
        } else {
            if (mTradPlusView != null) {
                mTradPlusView.setVisibility(View.VISIBLE);  // 显示广告
            }
        }
    }


    public void resizeBanner(int x, int y, int width, int height) {
        if (ZallaVelSdkAdManager.getInstance().getAdClose()) {
            System.out.println("广告关闭了");
            if (mTradPlusView != null) {
                mTradPlusView.setVisibility(View.GONE);
            }
        } else if (mTradPlusView != null) {
            // Edits the params the view already holds and sets them back, which makes the view lay
            // itself out again at the new size. The view keeps its parent.
            ViewGroup.LayoutParams layoutParams = mTradPlusView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mTradPlusView.setX(x);
            mTradPlusView.setY(y);
            mTradPlusView.setLayoutParams(layoutParams);
        }
    }

    public void removeBanner() {
        if (mTradPlusView != null) {
            // Clears the ad content inside the view but leaves the view itself attached and
            // referenced, so hideBanner and showExistBanner still act on it.
            mTradPlusView.removeAllViews();
        }
    }

    public void onDestory() {
        if (mTradPlusView != null) {
            // The field still holds the view, so a later loadShowBanner detaches it from its
            // parent before adding a new one.
            mTradPlusView.destroy();
        }
    }
}
