/*
 * Wraps one plain interstitial ad unit for an Activity. loadInsertAd builds the ad object, its
 * listeners and a retry scheme, and showInsert displays the current ad. After each dismissal the
 * listener loads the next ad at once, so one object serves repeated showings. Failed load rounds
 * are retried through a Handler, where totalNum counts attempts and time holds the delay, and any
 * successful load resets both. showInsert and the lifecycle forwards have no effect until
 * loadInsertAd has run, and onDestory returns the object to that state.
 */
package com.zallavel.sdkad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.zallavel.sdkad.callback.InsertAdCallback;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

public class InsertAd {
    /**
     * Null until loadInsertAd builds it, and null again after onDestory. That null check decides
     * whether loadInsertAd does anything.
     */
    private TradPlusInterstitialExt mTradPlusInterstitial;
    private Activity _context;
    private String adUnitId;
    /**
     * Shared by the load listener, which resets both, and the retry runnable, which raises them.
     */
    private int totalNum = 1;
    private int time = 0;

    public InsertAd(Activity activity, String adUnitId) {
        _context = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Only the first call, or the first after onDestory, builds the interstitial. Later calls are
     * ignored, including their callback.
     */
    public void loadInsertAd(final InsertAdCallback insertAdCallback) {
        if (mTradPlusInterstitial == null) {
            mTradPlusInterstitial = new TradPlusInterstitialExt(_context, adUnitId, true);
            mTradPlusInterstitial.setCanLoadListener(new CanLoadListener() {
                @Override
                public void canLoad() {
                    System.out.println("first Reload");
                }
            });
            // A one-element array so the anonymous listener can set it. The caller hears only of
            // the first loaded ad; later loads after a dismissal are silent.
            final boolean isCallback[] = {false};
            mTradPlusInterstitial.loadConfig();  // 加载配置
            mTradPlusInterstitial.setInterstitialAdListener(new TradPlusInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoad(TradPlusInterstitial tradPlusInterstitial) {
                }
                @Override
                public void onInterstitialLoaded(TradPlusInterstitial tradPlusInterstitial) {
                    System.out.println("Interstitial Loaded");
                    totalNum = 1;
                    time = 0;
                    // insertAdCallback must not be null, since it is called here without a check.
                    // It receives the unit id reported by the loaded interstitial.
                    if (!isCallback[0]) {
                        insertAdCallback.onInsertCallback(true, tradPlusInterstitial.getAdUnitId());
                        isCallback[0] = true;
                    }
                }

                @Override
                public void onInterstitialFailed(TradPlusInterstitial tradPlusInterstitial, TradPlusErrorCode tradPlusErrorCode) {
                    // Only logged. Retries are driven by the load status listener below.
                    Log.d("TradPlus", "Interstitial Failed");
                }

                @Override
                public void onInterstitialShown(TradPlusInterstitial tradPlusInterstitial) {
                }

                @Override
                public void onInterstitialClicked(TradPlusInterstitial tradPlusInterstitial) {
                }

                @Override
                public void onInterstitialRewarded(TradPlusInterstitial tradPlusInterstitial, String name, int amount) {
                }


                @Override
                public void onInterstitialDismissed(TradPlusInterstitial tradPlusInterstitial) {
                    // Reloads as soon as the ad closes so the next showInsert has an ad ready.
                    mTradPlusInterstitial.load();  // 加载广告
                }
            });
            mTradPlusInterstitial.setOnAllInterstatitialLoadedStatusListener(new OnAllInterstatitialLoadedStatusListener() {
                @Override
                public void onLoadStatus(boolean loadStatus, String adUnitId) {
                    if (!loadStatus) {
                        // totalNum starts at 1 and each successful load resets it, giving up to
                        // three reloads at delays of 0, 20000 and 40000 ms.
                        if (totalNum < 4) {
                            // The Handler uses the Looper of the thread that delivers this status.
                            // The delay is the value of time when posting, for example 20000 ms on
                            // the second failure in a row.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A reload still pending after onDestory finds the field null
                                    // and is skipped.
                                    if (mTradPlusInterstitial != null) {
                                        mTradPlusInterstitial.load();
                                        totalNum = totalNum + 1;
                                        time = time + 20000;
                                    }
                                }
                            }, time);
                        }

                    }
                }
            });

        }
    }

    public boolean showInsert() {
        // Unlike the reward video, closed ads give no toast here, only a false return.
        if (ZallaVelSdkAdManager.getInstance().getAdClose()) {
            System.out.println("广告关闭了");
            return false;
        } else {
            if (mTradPlusInterstitial == null) {
                return false;
            }
            mTradPlusInterstitial.confirmUWSAd();
            return mTradPlusInterstitial.show();
        }

    }

    public void onResume() {
        if (mTradPlusInterstitial != null) {
            mTradPlusInterstitial.onResume();
        }
    }

    public void onPause() {
        if (mTradPlusInterstitial != null) {
            mTradPlusInterstitial.onPause();
        }
    }

    public void onDestory() {
        if (mTradPlusInterstitial != null) {
            // Clearing the field lets the next loadInsertAd build a new interstitial with a fresh
            // once-only callback flag.
            mTradPlusInterstitial.destroy();
            mTradPlusInterstitial = null;
        }
    }
}
