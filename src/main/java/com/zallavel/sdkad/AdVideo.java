/*
 * Wraps one rewarded interstitial ad unit for an Activity. loadVideo builds the ad object and its
 * listeners, showAdVideo displays it, and the dismiss listener tells the caller whether a reward
 * was earned. The reward state lives in finishAd and rewardMsg: the reward callback writes them
 * and the dismissal reads them. A reward therefore reaches the caller only if the ad closes after
 * showAdVideo has stored its callback. Failed load rounds are retried through a Handler with
 * growing delays kept in totalNum and time, and a successful load resets both. showAdVideo returns
 * false until loadVideo has run, and onDestory returns the object to that state.
 */
package com.zallavel.sdkad;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.zallavel.sdkad.callback.LoadAdCallback;
import com.zallavel.sdkad.callback.RewardAdCallback;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

public class AdVideo {
    /**
     * Null until loadVideo builds it, and null again after onDestory. The retry runnable and
     * showAdVideo check it before use.
     */
    private TradPlusInterstitialExt mRewardInterstitial;
    private Activity _context;
    private String adUnitId;
    /**
     * Set by the reward callback and consumed on dismissal. showAdVideo clears it so that a reward
     * from an earlier showing is not reported again.
     */
    private boolean finishAd = false;
    private String rewardMsg = null;
    private int totalNum = 1;
    private int time = 0;
    private LoadAdCallback rewardAdCallback;
    private RewardAdCallback showRewardAdCallback;

    public AdVideo(Activity activity, String adUnitId) {
        _context = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Only the first call, or the first after onDestory, builds the interstitial and its
     * listeners. Later calls just reset finishAd and store the callback field. The load listener
     * keeps the adCallback from that first call.
     */
    public void loadVideo(final LoadAdCallback adCallback) {
        rewardAdCallback = adCallback;
        finishAd = false;
        if (mRewardInterstitial == null) {
            mRewardInterstitial = new TradPlusInterstitialExt(_context, adUnitId, true);
            mRewardInterstitial.setCanLoadListener(new CanLoadListener() {
                @Override
                public void canLoad() {
                }
            });
            mRewardInterstitial.loadConfig();  // 加载配置
            // A one-element array lets the anonymous listener flip a flag, because captured locals
            // must be effectively final. It makes onLoadRewardAd(true) fire at most once per
            // interstitial object, even though later loads also reach onInterstitialLoaded.
            final boolean[] callback = {false};
            mRewardInterstitial.setInterstitialAdListener(new TradPlusInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoad(TradPlusInterstitial tradPlusInterstitial) {

                }

                @Override
                public void onInterstitialLoaded(TradPlusInterstitial tradPlusInterstitial) {
                    // A loaded ad ends the failure streak, so the next failed round starts
                    // retrying again from zero delay.
                    totalNum = 1;
                    time = 0;
                    if (!callback[0] && adCallback != null) {
                        adCallback.onLoadRewardAd(true);
                        callback[0] = true;
                    }

                }

                @Override
                public void onInterstitialFailed(TradPlusInterstitial tradPlusInterstitial, TradPlusErrorCode errorCode) {


                }

                @Override
                public void onInterstitialShown(TradPlusInterstitial tradPlusInterstitial) {
                }

                @Override
                public void onInterstitialClicked(TradPlusInterstitial tradPlusInterstitial) {
                }

                @Override
                public void onInterstitialRewarded(TradPlusInterstitial tradPlusInterstitial, String name, int amount) {
                    finishAd = true;
                    // For example, a reward named coin with amount 10 gives rewardMsg "coin:10".
                    rewardMsg = name + ":" + amount;
                    System.out.println("可以给奖励");
                }

                @Override
                public void onInterstitialDismissed(TradPlusInterstitial tradPlusInterstitial) {
                    // If the reward fired but no show callback is set, finishAd stays true until
                    // the next showAdVideo clears it.
                    if (finishAd) {
                        if (showRewardAdCallback != null) {
                            finishAd = false;
                            showRewardAdCallback.onRewardCallback(true, rewardMsg);
                            System.out.println("可以给奖励 并且关闭");
                        }
                    } else {
                        if (showRewardAdCallback != null) {
                            showRewardAdCallback.onRewardCallback(false, null);
                        }
                        System.out.println("只关闭");
                    }
                }

            });

            mRewardInterstitial.setOnAllInterstatitialLoadedStatusListener(new OnAllInterstatitialLoadedStatusListener() {
                @Override
                public void onLoadStatus(boolean loadStatus, String adUnitId) {
                    if (!loadStatus) {
                        // totalNum starts at 1 and each successful load resets it, so at most three
                        // reloads follow failures, after 0, 20 and 40 seconds. time grows by 20000
                        // ms after each.
                        if (totalNum < 4) {
                            // new Handler() uses the Looper of the thread that delivers this
                            // status, so the reload runs on that thread. The delay is read when
                            // posting, before the runnable raises time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After onDestory the field is null, so a reload still pending
                                    // is skipped and does not count as an attempt.
                                    if (mRewardInterstitial != null) {
                                        mRewardInterstitial.load();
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

    public boolean showAdVideo(RewardAdCallback rewardAdCallback) {
        // With ads switched off remotely, the user sees a short toast and nothing is shown.
        if (ZallaVelSdkAdManager.getInstance().getAdClose()) {
            Toast.makeText(_context, "暂时没有广告", Toast.LENGTH_SHORT).show();
            System.out.println("----------------------广告开关配置了关闭-------------");
            return false;
        } else {
            // Null means loadVideo has not run, or onDestory has run since.
            if (mRewardInterstitial == null) {
                return false;
            }
            mRewardInterstitial.confirmUWSAd();
            // Stored before show so the dismiss listener can report to this caller. Each call
            // replaces the previous callback.
            showRewardAdCallback = rewardAdCallback;
            finishAd = false;
            return mRewardInterstitial.show();
        }
    }


    /**
     * Forwards the host Activity's lifecycle to the ad object, and does nothing before loadVideo.
     */
    public void onResume() {
        if (mRewardInterstitial != null) {
            mRewardInterstitial.onResume();
        }
    }

    public void onPause() {
        if (mRewardInterstitial != null) {
            mRewardInterstitial.onPause();
        }
    }

    public void onDestory() {
        if (mRewardInterstitial != null) {
            mRewardInterstitial.destroy();
            // Clearing the field lets the next loadVideo build a fresh interstitial with new
            // listeners and a reset once-only flag.
            mRewardInterstitial = null;
        }
    }
}
