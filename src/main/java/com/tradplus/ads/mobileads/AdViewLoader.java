/*
 * Loads ads into a TradPlusView. It gets the per-unit config (from the shared memory cache, the
 * network, or the response already held) and builds an ordered waterfall of network settings. It
 * then hands the first entry to an adapter through the view's loadCustomEvent; when that network
 * fails, tryNextNetwork drops it and dispatches the next one. adResponse, waterfall (index 0 is
 * always the active network), the loading flag and refreshTime are shared by all of these steps. A
 * load normally runs setAdUnitId, then reload → validateAndLoad → doLoad → requestConfig →
 * applyResponse/startLoad → dispatchCustomEvent, with banner reloads posted as loadRunnable on a
 * main-thread handler until destroy.
 */
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tradplus.ads.common.AdFormat;
import com.tradplus.ads.common.ClientMetadata;
import com.tradplus.ads.common.FSAdReport;
import com.tradplus.ads.common.JSONHelper;
import com.tradplus.ads.common.Preconditions;
import com.tradplus.ads.common.VisibleForTesting;
import com.tradplus.ads.common.event.BaseEvent;
import com.tradplus.ads.common.logging.MoPubLog;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.common.util.DeviceUtils;
import com.tradplus.ads.common.util.FrequencyUtils;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.common.util.Utils;
import com.tradplus.ads.mobileads.util.ConfigRequest;
import com.tradplus.ads.network.FSAdRequest;
import com.tradplus.ads.network.FSAdResponse;
import com.tradplus.ads.network.FSFrequency;
import com.tradplus.ads.network.FSNetWorkSetting;
import com.tradplus.ads.network.MoPubNetworkError;
import com.tradplus.ads.network.OnConfigListener;
import com.tradplus.ads.network.TrackingRequest;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadRequest;
import com.tradplus.ads.pushcenter.utils.PushMessageUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;
import com.tradplus.ads.volley.NetworkResponse;
import com.tradplus.ads.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 广告View的加载逻辑类，主要功能包括：
 * 1. 广告配置信息加载及管理
 * 2. 广告渲染触发
 * 3. 广告刷新周期管理
 * 4. 广告request/respose逻辑处理
 * 5. 用户事件跟踪逻辑
 */
public class AdViewLoader {
    private static final FrameLayout.LayoutParams WRAP_CONTENT_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    private static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    private static final WeakHashMap<View, Boolean> VIEW_FLAGS = new WeakHashMap<>();
    /**
     * Produced once per loader by Utils.generateUniqueId and returned unchanged by getUniqueId.
     */
    private final long uniqueId;
    /**
     * One shared Runnable that calls validateAndLoad. Every delayed reload posts this same
     * instance, which is what lets handler.removeCallbacks in cancelRefreshTimer cancel whichever
     * one is pending.
     */
    private final Runnable loadRunnable;
    private int position;
    @Nullable
    protected TradPlusView adView;
    @Nullable
    private Context context;
    @Nullable
    private FSAdRequest request;
    @Nullable
    private String adUnitId;
    @Nullable
    private FSAdResponse adResponse;
    private String adSourceName;
    private String adSourceKey;
    private String adSourceExtra;
    private String userData;
    private Location location;
    private int adWidth;
    private int adHeight;
    /**
     * Set to -1 in the constructor and returned by getLastErrorCode; no method in this class
     * assigns it afterwards.
     */
    private int errorCode;
    /**
     * Copied from the response in applyResponse; startLoad caps it at the waterfall length to get
     * countCache.
     */
    private int cacheNum;
    private boolean shown;
    /**
     * Guards doLoad against overlapping loads. cancelRequest clears it (and startLoad calls
     * cancelRequest before dispatching), as does tryNextNetwork, so it only covers the span from
     * doLoad until the waterfall is built.
     */
    private boolean loading;
    /**
     * Reset to 1 by reload and startLoad, and incremented only when handleLoadError resolves a
     * SERVER_ERROR.
     */
    @VisibleForTesting
    int retryCount = 1;
    /**
     * Refresh interval in milliseconds, set from the response in startLoad or from a
     * MoPubNetworkError in handleLoadError. A value of 0 or less disables every delayed reload,
     * and it also makes requestConfig fetch config instead of reusing adResponse.
     */
    @Nullable
    private long refreshTime;
    private boolean destroyed;
    private Map<String, Object> extras=new HashMap<>();
    /**
     * refreshWasEnabled holds the value pauseRefresh saved so that resumeRefresh can restore it;
     * setAutorefreshEnabled writes both fields.
     */
    private boolean refreshEnabled = true;
    private boolean refreshWasEnabled = true;
    /**
     * When true, startLoad loads only the entry whose placementId matches targetPlacementId, and
     * requestConfig never fetches config itself.
     */
    private boolean useSingleWaterfall;
    private String targetPlacementId;
    /**
     * Bound to the main looper in the constructor, so reload timers and displayAdView both run on
     * the UI thread.
     */
    private Handler handler;

    /**
     * Number of entries to cache, min(cacheNum, waterfall size), which startLoad also writes into
     * the shared config cache under the ad unit id.
     */
    private Integer countCache;

    /**
     * Builds the adapter-type key for interstitial-style loads from the response type and the head
     * network's flags. Example: type interstitial with full_screen_video 1 gives
     * interstitial-fullscreen. With sigmob_type 2 as well, it becomes interstitial-video, and
     * ad_format 2 then makes it interstitial-video-image. It returns an empty string when there is
     * no response or no head entry.
     */
    private String getAdFormatType(){
        if(adResponse!=null){
            if (waterfall == null|| waterfall.get(0) == null){
                return "";
            }
            String adAdapterformat = adResponse.getAdType();

            if (waterfall.get(0).getFull_screen_video()==1){
                adAdapterformat += "-fullscreen";
            }
            // The sigmob_type check runs after the full-screen suffix and replaces the whole
            // string, so that suffix is discarded when sigmob_type is 1 or 2.
            if (waterfall.get(0).getSigmob_type()==1){
                adAdapterformat = "interstitial";
            } else if (waterfall.get(0).getSigmob_type()==2){
                adAdapterformat = "interstitial-video";
            }
            // The ad_format suffix is appended last, on top of whichever base the earlier checks
            // produced.
            if (waterfall.get(0).getAd_format()==2){
                adAdapterformat += "-image";
            } else if (waterfall.get(0).getAd_format()==1){
                adAdapterformat += "-interVideo";
            }
            return adAdapterformat;
        } else {
            return "";
        }
    }

    /**
     * Builds the adapter-type key for splash and native loads. It takes the response ad type, adds
     * -banner when secType is 2 and the head network id is "1", or adds -draw-list when secType is
     * 3; for example, native with secType 3 gives native-draw-list. With secType 2 it reads
     * waterfall.get(0), so it needs a non-empty waterfall.
     */
    private String getBannerAdType() {
        if (adResponse == null || TextUtils.isEmpty(adResponse.getAdType())){
            return "";
        }
        String adapterAdType = adResponse.getAdType();

        if (adResponse.getSecType() == 2 && waterfall.get(0).getId().equals("1")){
            adapterAdType = adResponse.getAdType() +"-banner";
        } else if (adResponse.getSecType() == 3){
            adapterAdType = adResponse.getAdType() + "-draw-list";
        }
        // This log line dereferences adView, so the method needs a live view.
        Log.i("CustomEvent", "CustomEventBannerAdapter adapterAdType: " + adView.getAdLayoutName() + "::" + adView.getAdLayoutNameEx());
        Log.i("native-banner", "adapterAdType: " + adapterAdType);
        return adapterAdType;
    }

    /**
     * Filled by startLoad. placementIds lists each waterfall entry's placementId in order, while
     * adParams and the two current fields are overwritten on every pass and end up holding the
     * last entry's values.
     */
    protected HashMap<String, String> adParams;
    protected ArrayList<String> placementIds;
    protected String currentPlacementId;
    protected String currentNetworkName;

    /**
     * Rebuilds the waterfall from adResponse, assembles the adapter parameter map for the head
     * network, and dispatches it. Splash, native and the remaining formats first pass a frequency
     * check and report an EV_LOAD_AD event. adResponse must be non-null, because it is read
     * without a check.
     */
    @VisibleForTesting
    void startLoad() {
        retryCount = 1;

        refreshTime = adResponse.getRefreshTimeMillis().intValue();

        // cancelRequest also clears loading, so once startLoad runs, a new doLoad is no longer
        // blocked.
        cancelRequest();
        // The waterfall is rebuilt from scratch on each load; tryNextNetwork later consumes it
        // from the front.
        waterfall.clear();

        if (!useSingleWaterfall) {
            for (int i = 0; i < adResponse.getWaterfall2().size(); i++) {
                // isFilteredSource returns false for every id, so all entries are copied in
                // response order.
                if (!isFilteredSource(adResponse.getWaterfall2().get(i).getId())) {
                    Log.i("filterCNSource", "loadCustomEvent:T ");
                    waterfall.add(adResponse.getWaterfall2().get(i));
                }
            }
        } else {
            // This log reads getWaterfall2() at getPosition(), so position must be a valid index
            // into the response's list.
            LogUtil.show("tradplus", "position = " + getPosition() +" waterfall = "+adResponse.getWaterfall2().get(getPosition()).getName());
            // findTargetSetting never returns null; when no placementId matches, it yields a new
            // FSNetWorkSetting, and that setting is still added.
            if (!isFilteredSource(findTargetSetting(adResponse).getId())){
                waterfall.add(findTargetSetting(adResponse));
            }
        }
        
        // With nothing to load, the method returns without dispatching anything and without
        // calling adFailed.
        if (waterfall.size() < 1) return;
        // Example: cacheNum 3 with 2 entries gives 2, and cacheNum 1 with 4 entries gives 1.
        countCache = cacheNum < waterfall.size()?cacheNum:waterfall.size();

        LruCache<String, HashMap<String, Object> > memCache = TradPlus.getConfigCache();
        HashMap<String, Object> cacheMap = memCache.get(adUnitId);
        // The count is merged into any map already cached for this unit, so other keys stored
        // there, such as those requestConfig reads, are kept.
        if (cacheMap == null){
            cacheMap = new HashMap<>();
        }
        cacheMap.put("countCache", countCache);
        memCache.put(adUnitId, cacheMap);
        
        Map<String, String> requestParameters = new HashMap<>();
        // Parameters start as a copy of the head network's config2 map; keys added below overwrite
        // any config key with the same name.
        for (String key: waterfall.get(0).getConfig2().keySet()){
            requestParameters.put(key, waterfall.get(0).getConfig2().get(key));
        }

        requestParameters.put("adPosition",adResponse.getAdPosition());

        if (adResponse.getAdcolonyZ() != null){
            adResponse.getAdcolonyZ();
            requestParameters.put("adcolonyZ", adResponse.getAdcolonyZ());
        }

        // Passes the head network's autoplay, mute, max video time and direction settings to the
        // adapter as strings.
        if (waterfall!=null&&waterfall.get(0)!=null){
            FSNetWorkSetting setting=waterfall.get(0);
            requestParameters.put("auto_play_video",String.valueOf(setting.getAuto_play_video()));
            requestParameters.put("video_mute",String.valueOf(setting.getVideo_mute()));
            requestParameters.put("video_max_time",String.valueOf(setting.getVideo_max_time()));
            requestParameters.put("direction",String.valueOf(setting.getDirection()));
        }

        // The rewarded info is parsed as JSON. Any parse error or missing key silently ends the
        // block, and keys put before the failure stay in the map: a missing monetaryName, for
        // example, leaves vedioType set but adds no currencyName or amount.
        try {
            JSONObject rewardInfoObj = new JSONObject(adResponse.getRewardedInfo());
            String vedioType = rewardInfoObj.getBoolean("rewarded") ? "rewarded": "normal";
            requestParameters.put("vedioType", vedioType);
            requestParameters.put("currencyName", rewardInfoObj.getString("monetaryName"));
            requestParameters.put("amount", String.valueOf(rewardInfoObj.getInt("monetary")));
        } catch (Exception e) {}

        // Two or more entries give pass and a single entry gives keep; tryNextNetwork recomputes
        // this as the list shrinks.
        requestParameters.put("passScan", waterfall.size() > 1? "pass": "keep");

        adParams = new HashMap<>();
        placementIds = new ArrayList<>();
        // placementIds.add(i, ...) appends in waterfall order, because i always equals the list's
        // current size.
        for (int i = 0; i < waterfall.size(); i++) {
            currentPlacementId = waterfall.get(i).getConfig2().get("placementId");
            currentNetworkName = waterfall.get(i).getName();
            adParams.put("customName", currentNetworkName);
            adParams.put("placementId", currentPlacementId);
            placementIds.add(i, currentPlacementId);
        }

        // Only banners with a positive interval forward refreshTime to the adapter, as a decimal
        // string of milliseconds.
        if ("banner".equals(adResponse.getAdType()) && refreshTime > 0) {
            Log.d("refreshTime", "refreshTime == " + refreshTime);
            requestParameters.put("refreshTime", String.valueOf(refreshTime));
        }

        if ("banner".equals(adResponse.getAdType()) || "native".equals(adResponse.getAdType()) || "splash".equals(adResponse.getAdType())) {
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_START, adUnitId);
            SendMessageUtil.getInstance().sendLoadAdStart(context, adUnitId);
        }

        // putAdSizeParams returns at once unless the response is a banner.
        putAdSizeParams(adResponse, waterfall, requestParameters);

        // A non-empty customClass on the head entry skips adapter resolution and every frequency
        // check below, and dispatches that class name directly.
        if(waterfall.get(0).getCustomClass()!=null&&waterfall.get(0).getCustomClass().length()>0){
            dispatchCustomEvent(adView, waterfall.get(0).getCustomClass(), requestParameters);
        }else {
            Log.i("splash", "loadFailUrl getAdType: "+adResponse.getAdType());
            // Splash always takes this branch. Native takes it when advancedNative is set,
            // adPosition is null, or adPosition is shorter than 10 characters; for example, native
            // with adPosition "abc" and advancedNative false enters, while a 12-character
            // adPosition goes to the else branch.
            if("splash".equals(adResponse.getAdType())||("native".equalsIgnoreCase(adResponse.getAdType())&&
                    (adResponse.getAdvancedNative() || adResponse.getAdPosition() == null || (adResponse.getAdPosition() != null && adResponse.getAdPosition().length() < 10)))){
                // AdMob without admobAdvancedNative resolves its adapter by the plain ad type;
                // other networks in this branch use getBannerAdType.
                if("admob".equalsIgnoreCase(waterfall.get(0).getName())&&!adResponse.getAdmobAdvancedNative()){
                    //判断频次，防止跳过检测次数
                    if(FrequencyUtils.getInstance().needFrequencyShow(context,adUnitId)){
                        // Every outcome below reports an EV_LOAD_AD event with a code: 1 when the
                        // load goes ahead, 4 when the frequency limit blocks it, and 9 when the
                        // head id is "0".
                        LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                        loadRequest.setLuid(adUnitId);
                        loadRequest.setEc("1");
                        PushCenter.getInstance().sendMessageToCenter(context,loadRequest);

                        CustomLogUtils.getInstance().log(getNetworkName()+" ", CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
                        dispatchCustomEvent(adView, AdapterResolver.getAdapterClassName(waterfall.get(0).getName(),adResponse.getAdType()), requestParameters);

                    }else {
                        LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                        loadRequest.setLuid(adUnitId);
                        loadRequest.setEc("4");
                        PushCenter.getInstance().sendMessageToCenter(context,loadRequest);

                        // The event is sent before the adView check, so a destroyed loader still
                        // reports the block.
                        if(adView==null){
                            return;
                        }
                        adView.adFailed(TradPlusErrorCode.FREQUENCY_LIMITED);
                        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_FREQUENCYLIMIT, adUnitId);
                    }

                }else {

                    //判断频次，防止跳过检测次数
                    if(FrequencyUtils.getInstance().needFrequencyShow(context,adUnitId)){
                        // A head entry with id "0" is not dispatched; the load fails with NOTHING
                        // instead.
                        if(waterfall.get(0).getId().equals("0")){
                            LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                            loadRequest.setLuid(adUnitId);
                            loadRequest.setEc("9");
                            PushCenter.getInstance().sendMessageToCenter(context,loadRequest);

                            if(adView==null){
                                return;
                            }
                            adView.adFailed(TradPlusErrorCode.NOTHING);
                            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_NOTHING, adUnitId);
                        }else {
                            LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                            loadRequest.setLuid(adUnitId);
                            loadRequest.setEc("1");
                            PushCenter.getInstance().sendMessageToCenter(context,loadRequest);

                            CustomLogUtils.getInstance().log("Native: " + adUnitId, CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
                            dispatchCustomEvent(adView, AdapterResolver.getAdapterClassName(waterfall.get(0).getName(),getBannerAdType()), requestParameters);
                        }

                    }else {
                        LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                        loadRequest.setLuid(adUnitId);
                        loadRequest.setEc("4");
                        PushCenter.getInstance().sendMessageToCenter(context,loadRequest);

                        if(adView==null){
                            return;
                        }
                        adView.adFailed(TradPlusErrorCode.FREQUENCY_LIMITED);
                        CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_FREQUENCYLIMIT, adUnitId);
                    }

                }

            }else {

                // Interstitial, interstitial-video and offerwall views resolve through
                // getAdFormatType and, unlike the other branches, send no EV_LOAD_AD event. adView
                // is dereferenced here without a null check.
                if(adView.getAdType().equals("interstitial-video")||adView.getAdType().equals("interstitial")||adView.getAdType().equals("offerwall")){
                    if(FrequencyUtils.getInstance().needFrequencyShow(context,adUnitId)){
                        CustomLogUtils.getInstance().log(getNetworkName()+" ", CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
                        dispatchCustomEvent(adView, AdapterResolver.getAdapterClassName(waterfall.get(0).getName(),getAdFormatType()), requestParameters);
                    }else {
                        adView.adFailed(TradPlusErrorCode.FREQUENCY_LIMITED);
                    }
                }else {
                    // Every remaining format, banner included, resolves its adapter by the plain
                    // response ad type.
                    if(FrequencyUtils.getInstance().needFrequencyShow(context,adUnitId)){
                        if(waterfall.get(0).getId().equals("0")){
                            LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                            loadRequest.setLuid(adUnitId);
                            loadRequest.setEc("9");
                            PushCenter.getInstance().sendMessageToCenter(context,loadRequest);

                            if(adView==null){
                                return;
                            }
                            adView.adFailed(TradPlusErrorCode.NOTHING);
                            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_NOTHING, adUnitId);
                        }else {
                            LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                            loadRequest.setLuid(adUnitId);
                            loadRequest.setEc("1");
                            PushCenter.getInstance().sendMessageToCenter(context,loadRequest);

                            CustomLogUtils.getInstance().log("Banner: " + adUnitId, CustomLogUtils.TradPlusLog.LOAD_LOADING_ADS);
                            dispatchCustomEvent(adView, AdapterResolver.getAdapterClassName(waterfall.get(0).getName(),adResponse.getAdType()), requestParameters);
                        }
                    }else {

                        // Only in this branch does a frequency block also schedule a retry;
                        // splash, native and interstitial blocks simply fail.
                        LoadRequest loadRequest = new LoadRequest(context, PushMessageUtils.PushStatus.EV_LOAD_AD.getValue());
                        loadRequest.setLuid(adUnitId);
                        loadRequest.setEc("4");
                        PushCenter.getInstance().sendMessageToCenter(context,loadRequest);

                        if(adView!=null){
                            adView.adFailed(TradPlusErrorCode.FREQUENCY_LIMITED);
                            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.LOAD_FAILED_FREQUENCYLIMIT, adUnitId);
                        }

                        // This retry is posted as loadRunnable, so cancelRefreshTimer removes it.
                        if(refreshTime > 0 && adView != null){

                            Log.d("refreshTime", "frequency limited refresh Time : " + refreshTime);
                            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.REFRESH_TIME, adView.getAdUnitId() + ",Time:" + refreshTime);
                            handler.postDelayed(loadRunnable, refreshTime);
                        }
                    }
                }
            }
        }
    }
    /**
     * Logs the id and returns false, so startLoad keeps every network.
     */
    private boolean isFilteredSource(String networkId) {
        //国内第三方数据过滤
        Log.i("filterCNSource", "filterCNSource: " + networkId);
        return false;
    }

    /**
     * Last non-zero ad_size seen by putAdSizeParams.
     */
    private int bannerAdSize;
    /**
     * The loader's working list of network settings for the current load, rebuilt by startLoad and
     * shortened by tryNextNetwork. The getters and trackers all read index 0 as the active
     * network.
     */
    private ArrayList<FSNetWorkSetting> waterfall;

    /**
     * Starts a load only when the response status is 0. trackImpressions runs before startLoad
     * rebuilds the waterfall, so it fires the head entry's trackers from the previous load, or
     * none on the first load. Frequency settings and load time are saved before startLoad's
     * frequency checks, and any exception is printed and swallowed.
     */
    private void applyResponse() {
        if ((adResponse != null)) {
            try {
                if(adResponse!=null&&adResponse.getStatus()==0) {
                    cacheNum = adResponse.getCacheNum();
                    trackImpressions();
                    FrequencyUtils.getInstance().saveFrequency(context,adResponse.getFrequency(),adUnitId);
                    FrequencyUtils.getInstance().saveFrequencyLoadTime(context,adUnitId);
                    startLoad();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * Removes entries whose new_sort_type is 9, in place. The index only advances when nothing is
     * removed, so adjacent matches are not skipped: [A(9), B(9), C] removes A, stays at 0, removes
     * B, then keeps C.
     */
    private void removeDisabledNetworks() {
        for (int i = 0; i < adResponse.getWaterfall2().size(); ) {
            FSNetWorkSetting data = adResponse.getWaterfall2().get(i);
            if (data.getNew_sort_type() == 9) {
                adResponse.getWaterfall2().remove(i);
                continue;
            }
            i ++;
        }
    }

    /**
     * Applies the response it already holds first, then checks its age. A refreshed response only
     * replaces adResponse for later loads, because onSuccess does not start a load.
     */
    private void refreshConfigIfExpired() {
        applyResponse();

        // expires is in seconds and createTime in milliseconds. Example: a response created 30,000
        // ms ago with expires 20 is stale (30000 >= 20000) and is refreshed; with expires 60 it is
        // kept.
        long between = System.currentTimeMillis() - adResponse.getCreateTime();
        if (between >= adResponse.getExpires() * 1000) {
            ConfigRequest configRequest = new ConfigRequest(context, adUnitId);
            configRequest.setOnConfigListener(new OnConfigListener() {
                @Override
                public void onFailed(VolleyError volleyError) {
                    onConfigFailed(volleyError);
                }

                @Override
                public void onSuccess(@Nullable FSAdResponse response) {
                    if (response != null) {
                        adResponse = response;
                    }
                }
            });
            configRequest.refreshConfig();
        }
    }

    /**
     * errorCode starts at -1, the handler is bound to the main looper and the waterfall starts
     * empty. No load starts until reload or resetAndLoad is called.
     */
    public AdViewLoader(@NonNull Context context, @NonNull TradPlusView view) {
        this.context = context;
        this.adView = view;
        errorCode = -1;
        uniqueId = Utils.generateUniqueId();
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                validateAndLoad();
            }
        };
        handler = new Handler(Looper.getMainLooper());
        waterfall = new ArrayList<>();
    }

    /**
     * Index into the response's waterfall that startLoad logs in single-waterfall mode.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Removes only pending posts of loadRunnable; runnables posted by displayAdView are left
     * alone.
     */
    private void cancelRefreshTimer() {
        handler.removeCallbacks(loadRunnable);
    }

    /**
     * Picks the config source for a load: first a fresh entry in the shared memory cache, then
     * either a config fetch, a reuse of adResponse, or (in single-waterfall mode)
     * refreshConfigIfExpired.
     */
    void requestConfig() {
        if (getAdView() == null || context == null) {
            MoPubLog.d("Can't load an ad in this ad view because it was destroyed.");
            cancelRequest();
            return;
        }

        boolean isLoadFinish = false;


        //内存缓存配置中心数据
        try {
            LruCache<String, HashMap<String, Object>> memCache = TradPlus.getConfigCache();
            if (memCache != null) {
                HashMap<String, Object> cacheMap = memCache.get(adUnitId);
                if (cacheMap != null) {
                    // The cached expires value is an absolute time in milliseconds, and the entry
                    // is used only while the current time is before it: expires = now + 5000
                    // passes, while 0 or a past time falls through. A map without an expires key
                    // throws on unboxing and is caught, which counts as a miss, as does any
                    // exception from startLoad.
                    long expire = (long) cacheMap.get("expires");
                    if (expire > 0 && System.currentTimeMillis() - expire < 0) {
                        FSAdResponse response = (FSAdResponse) cacheMap.get("content");
                        if (response != null) {
                            adResponse = response;
                            startLoad();
                            isLoadFinish = true;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        if (isLoadFinish) {
            return;
        }


        // refreshTime only becomes positive after startLoad or handleLoadError has set it, so a
        // refresh in that state reuses the held adResponse without a network call.
        if(!useSingleWaterfall){
            if (refreshTime == 0 || refreshTime < 0) {
                LogUtil.ownShow("config request unitid = " + adUnitId, "TradPlus");
                ConfigRequest configRequest = new ConfigRequest(context, adUnitId);
                configRequest.setOnConfigListener(new OnConfigListener() {
                    @Override
                    public void onFailed(VolleyError volleyError) {
                        onConfigFailed(volleyError);
                    }

                    @Override
                    public void onSuccess(@Nullable FSAdResponse response) {
                        if (response != null) {
                            adResponse = response;
                            // Entries with new_sort_type 9 are removed before the response is
                            // applied.
                            removeDisabledNetworks();

                            refreshConfigIfExpired();
                        } else {
                            // A successful request with no parsed body is reported to the view as
                            // NO_CONFIG.
                            notifyAdFailed(TradPlusErrorCode.NO_CONFIG);
                        }
                    }
                });
                configRequest.loadConfig(true);
            } else {
                startLoad();
            }
        }else {
            // Single-waterfall mode never fetches config here; it relies on an adResponse supplied
            // through setAdResponse.
            refreshConfigIfExpired();
        }
    }

    /**
     * Fallback for a failed config fetch. If the flute preferences hold non-empty text for this
     * unit, startLoad runs with the adResponse already held; the stored text is not parsed here.
     * Otherwise, or on any exception, the failure goes to handleLoadError.
     */
    private void onConfigFailed(VolleyError volleyError) {
        //拉取失败用磁盘的配置
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("flute", Context.MODE_PRIVATE);

            String content = sharedPreferences.getString(adUnitId, "");

            if (content != null && content.length() > 0) {
                startLoad();
            } else {
                handleLoadError(volleyError);
            }
        } catch (Exception e) {
            handleLoadError(volleyError);
        }
    }

    /**
     * cancelRequest clears loading first, so doLoad's in-progress guard does not reject the
     * reload.
     */
    void resetAndLoad() {
        cancelRequest();
        reload();
    }

    /**
     * The reload is posted as loadRunnable, so cancelRefreshTimer removes one that is still
     * pending.
     */
    void scheduleRefresh() {
        // Cancelling first keeps at most one reload pending when this method is called repeatedly.
        cancelRefreshTimer();

        if (refreshEnabled && refreshTime > 0) {
            Log.d("refreshTime", "scheduleRefreshTimer open , RefreshTime :" + refreshTime);
            // adView is dereferenced here, so scheduling needs a live view.
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.REFRESH_TIME, adView.getAdUnitId() + ",Time:" + refreshTime);
            handler.postDelayed(loadRunnable, refreshTime);
        }
    }

    @NonNull
    Map<String, Object> getExtras() {
        // Returns a new TreeMap copy, so keys come back sorted and the caller's edits do not reach
        // the stored map.
        return extras != null ? new TreeMap<String, Object>(extras) : new TreeMap<String, Object>();
    }

    void setExtras(Map<String, Object> extras) {
        // Stores a sorted copy; a null argument leaves an empty map rather than null.
        this.extras = extras != null ? new TreeMap<String, Object>(extras) : new TreeMap<String, Object>();
    }

    /**
     * Reads placementId from the head entry, returning an empty string when the list is empty or
     * the key is absent.
     */
    public String getPlacementId(){
        if(waterfall.size()>0){
            String placementId = waterfall.get(0).getConfig2().get("placementId");
            if (placementId == null){
                return "";
            }
            return placementId;
        }else {
            return "";
        }
    }

    /**
     * Name of the network currently being tried, or an empty string when the waterfall is empty.
     */
    public String getNetworkName(){
        if(waterfall!=null&&waterfall.size()>0){
            return waterfall.get(0).getName();
        }else {
            return "";
        }
    }

    /**
     * The active setting, or null before the first load or when nothing passed the filter.
     */
    public FSNetWorkSetting getCurrentSetting() {
        if(waterfall!=null&&waterfall.size()>0){
            return waterfall.get(0);
        }
        return null;
    }

    /**
     * Head entry's id, or an empty string when the list is empty or the id is null.
     */
    public String getNetworkId(){
        if(waterfall!=null&&waterfall.size()>0){
            if(waterfall.get(0).getId()!=null){
                return waterfall.get(0).getId();
            }
        }
        return "";
    }

    public int getPosition() {
        return position;
    }

    public FSAdResponse getAdResponse(){
        return adResponse;
    }


    public void setAdSize(int width, int height) {
        adWidth = width;
        adHeight = height;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Posts to the main thread, clears the container, detaches the view from any previous parent
     * (Android's addView throws for a view that already has one), then adds it. If the loader was
     * destroyed before the post runs, the view is dropped.
     */
    void displayAdView(final View view) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TradPlusView adView = getAdView();
                if(adView == null) {
                    return;
                }

                adView.removeAllViews();
                if (view.getParent()!=null){
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                adView.addView(view);
            }
        });
    }

    /**
     * Every adapter load in this class passes through here. A null view means the loader was
     * destroyed, and the request is dropped without any failure callback.
     */
    @VisibleForTesting
    void dispatchCustomEvent(@Nullable TradPlusView tradPlusView,
            @Nullable String adapter, @NonNull Map<String, String> customEventData) {
        Preconditions.checkNotNull(customEventData);
        if (tradPlusView == null) {
            MoPubLog.d("Can't load an ad in this ad view because it was destroyed.");
            return;
        }
        tradPlusView.loadCustomEvent(adapter, customEventData);
    }

    public void setAdResponse(@Nullable FSAdResponse adResponse) {
        this.adResponse = adResponse;
    }

    /**
     * Maps a Volley error to a public code. MoPubNetworkError reasons map directly. With no HTTP
     * response, the result is NO_CONNECTION when the device is offline and UNSPECIFIED otherwise.
     * A status of 400 or above gives SERVER_ERROR, so 503 maps to SERVER_ERROR and 304 to
     * UNSPECIFIED.
     */
    @NonNull
    @VisibleForTesting
    static TradPlusErrorCode resolveErrorCode(@NonNull final VolleyError error,
            @Nullable final Context context) {
        final NetworkResponse networkResponse = error.networkResponse;

        if (error instanceof MoPubNetworkError) {
            final MoPubNetworkError moPubNetworkError = (MoPubNetworkError) error;
            switch (moPubNetworkError.getReason()) {
                case WARMING_UP:
                    return TradPlusErrorCode.WARMUP;
                case NO_FILL:
                    return TradPlusErrorCode.NO_FILL;
                default:
                    return TradPlusErrorCode.UNSPECIFIED;
            }
        }

        if (networkResponse == null) {
            if (!DeviceUtils.isNetworkAvailable(context)) {
                return TradPlusErrorCode.NO_CONNECTION;
            }
            return TradPlusErrorCode.UNSPECIFIED;
        }

        if (error.networkResponse.statusCode >= 400) {
            return TradPlusErrorCode.SERVER_ERROR;
        }

        return TradPlusErrorCode.UNSPECIFIED;
    }

    /**
     * A MoPubNetworkError carrying a refresh time overrides refreshTime before the failure is
     * reported, so a later scheduleRefresh uses the server's interval.
     */
    @VisibleForTesting
    void handleLoadError(VolleyError volleyError) {
        if (volleyError instanceof MoPubNetworkError) {
            if (((MoPubNetworkError) volleyError).getRefreshTimeMillis() != null) {
                refreshTime = ((MoPubNetworkError) volleyError).getRefreshTimeMillis().intValue();
            }
        }
        TradPlusErrorCode errorCode = resolveErrorCode(volleyError, context);

        if (errorCode == TradPlusErrorCode.SERVER_ERROR) {
            retryCount++;
        }

        cancelRequest();

        notifyAdFailed(errorCode);
    }

    /**
     * Clears loading and any request, then passes the code to the view; it does nothing more if
     * the view is gone.
     */
    void notifyAdFailed(TradPlusErrorCode errorCode) {
        MoPubLog.i("Ad failed to load : " + errorCode);

        cancelRequest();

        final TradPlusView tradPlusView = getAdView();
        if (tradPlusView == null) {
            return;
        }

        tradPlusView.adFailed(errorCode);
    }

    /**
     * Called with the error of the network that just failed. With two or more entries left, it
     * drops the head, dispatches the next one and returns true. Otherwise it reports the failure,
     * sends the end-of-load message for banner, native and splash views, rearms a banner reload,
     * and returns false. Example: [A, B] fails A and loads B; a failure of B then takes the final
     * path.
     */
    boolean tryNextNetwork(TradPlusErrorCode error) {
        loading = false;
        String info = error == null ? "" : error.toString();
        Log.v("TradPlus", "TradPlusErrorCode: " + info);

        if (waterfall != null && waterfall.size() > 1) {
            // Dropping the failed head promotes the next entry, so getNetworkName, getPlacementId
            // and the trackers now refer to it.
            waterfall.remove(0);

            // This parameter set is smaller than startLoad's: adcolonyZ, the video and direction
            // settings and refreshTime are not added, and no frequency check or EV_LOAD_AD event
            // comes before the dispatch.
            Map<String, String> requestParameters = new HashMap<>();

            for (String key: waterfall.get(0).getConfig2().keySet()){
                requestParameters.put(key, waterfall.get(0).getConfig2().get(key));
            }

            requestParameters.put("adPosition", adResponse.getAdPosition());

            try {
                JSONObject rewardInfoObj = new JSONObject(adResponse.getRewardedInfo());
                String vedioType = rewardInfoObj.getBoolean("rewarded") ? "rewarded": "normal";
                requestParameters.put("vedioType", vedioType);
                requestParameters.put("currencyName", rewardInfoObj.getString("monetaryName"));
                requestParameters.put("amount", String.valueOf(rewardInfoObj.getInt("monetary")));
            } catch (Exception e) {

            }
            // Recomputed against the shortened list: [B, C] gives pass, and the final [C] gives
            // keep.
            requestParameters.put("passScan", waterfall.size() > 1? "pass": "keep");
            putAdSizeParams(adResponse, waterfall, requestParameters);

            if(waterfall.get(0).getCustomClass()!=null&&waterfall.get(0).getCustomClass().length()>0){
                dispatchCustomEvent(adView, waterfall.get(0).getCustomClass(), requestParameters);
            }else {

                Log.i("splash", "loadFailUrl getAdType: "+adResponse.getAdType());
                if("splash".equals(adResponse.getAdType())||("native".equalsIgnoreCase(adResponse.getAdType())&&
                        (adResponse.getAdvancedNative() || adResponse.getAdPosition() == null || (adResponse.getAdPosition() != null && adResponse.getAdPosition().length() < 10)))){
                    if("admob".equalsIgnoreCase(waterfall.get(0).getName())&&!adResponse.getAdmobAdvancedNative()){
                        dispatchCustomEvent(adView, AdapterResolver.getAdapterClassName(waterfall.get(0).getName(),adResponse.getAdType()), requestParameters);
                    }else {
                        dispatchCustomEvent(adView, AdapterResolver.getAdapterClassName(waterfall.get(0).getName(),getBannerAdType()), requestParameters);
                    }

                }else {
                    // Here every other format, banner included, resolves through getAdFormatType.
                    dispatchCustomEvent(adView, AdapterResolver.getAdapterClassName(waterfall.get(0).getName(),getAdFormatType()), requestParameters);
                }
            }

            return true;
        }

        //所有网络都加载失败，走刷新逻辑
        notifyAdFailed(error);
        // adView is dereferenced after notifyAdFailed, so this path needs a live view.
        if (adView.getAdType().equals("banner") || adView.getAdType().equals("native") || adView.getAdType().equals("splash")){
            //加载结束
            SendMessageUtil.getInstance().sendAllLoadNetworkAdEnd(context, adView.getAdUnitId(), "11");
        }
        // Only banners with a positive interval restart the cycle, by posting loadRunnable.
        if ("banner".equals(adResponse.getAdType()) && refreshTime > 0 && this.adView != null) {
            Log.d("refreshTime", "All Ads load Fail, refresh time start: " + refreshTime);
            CustomLogUtils.getInstance().log(CustomLogUtils.TradPlusLog.REFRESH_TIME, this.adView.getAdUnitId() + ",Time:" + refreshTime);
            handler.postDelayed(loadRunnable, refreshTime);
        }
        return false;
    }

    /**
     * Returns the first entry whose placementId equals targetPlacementId. It never returns null:
     * with no match, or a null target, it returns a new FSNetWorkSetting.
     */
    public FSNetWorkSetting findTargetSetting(FSAdResponse response){
        FSNetWorkSetting target = null;
        for (int i = 0; i < response.getWaterfall2().size(); i++) {
            if (response.getWaterfall2().get(i).getConfig2().get("placementId")!=null&&response.getWaterfall2().get(i).getConfig2().get("placementId").equals(targetPlacementId)) {
                target = response.getWaterfall2().get(i);
                break;
            }
        }

        if (target == null) target = new FSNetWorkSetting();
        return target;
    }

    /**
     * banner 广告按网络配置的尺寸设置参数
     */
    private void putAdSizeParams(FSAdResponse adResponse, ArrayList<FSNetWorkSetting> waterfall, Map<String, String> requestParameters) {
        if (!("banner").equals(adResponse.getAdType())){
            return;
        }

        // Both callers pass a waterfall with at least one entry, so reading index 0 is safe here.
        FSNetWorkSetting adSetting = waterfall.get(0);
        // Keys are suffixed with the placementId. Example: placementId p1, ad_size 2, width 300
        // and height 250 give ad_sizep1=2, ad_size_info_xp1=300 and ad_size_info_yp1=250. A zero
        // width or height skips the two info keys.
        if (adSetting.getAd_size() != 0){
            String placementId = adSetting.getConfig2().get("placementId");
            bannerAdSize = adSetting.getAd_size();
            requestParameters.put("ad_size" + placementId, String.valueOf(bannerAdSize));
            Log.d("banner size", "ad_size ==" + bannerAdSize + "，placementID == " + placementId);

            Integer adSettingWidth = adSetting.getWidth();
            Integer adSettingHeight = adSetting.getHeight();
            if (adSettingWidth != 0 && adSettingHeight != 0) {
                requestParameters.put("ad_size_info_x" + placementId, String.valueOf(adSettingWidth));
                requestParameters.put("ad_size_info_y" + placementId, String.valueOf(adSettingHeight));
                Log.d("banner size_info", "width ==" + adSettingWidth + " , height ==" + adSettingHeight + "，placementID == " + placementId);
            }
        }
    }

    /**
     * A timer is armed only after validateAndLoad has set loadRequested, so enabling refresh
     * before the first load arms nothing; disabling always cancels.
     */
    private void updateRefreshEnabled(boolean enabled) {
        if (loadRequested && (refreshEnabled != enabled)) {
        }
        refreshEnabled = enabled;

        if (loadRequested && refreshEnabled) {
            scheduleRefresh();
        } else if (!refreshEnabled) {
            cancelRefreshTimer();
        }
    }
    
    /**
     * Copies any frequency JSON stored in the frequency preferences for this unit into the
     * in-memory frequency cache, passing it through FSFrequency and back to JSON. Parse or storage
     * errors are ignored and leave the cache unchanged.
     */
    public void setAdUnitId(@NonNull final String adUnitId) {
        this.adUnitId = adUnitId;

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("frequency", Context.MODE_PRIVATE);

            LruCache<String, String> memCache = TradPlus.getFrequencyCache();

            String content = sharedPreferences.getString(this.adUnitId, "");

            if (content != null && content.length() > 0 && memCache != null) {
                FSFrequency response = JSONHelper.parseObject(content, FSFrequency.class);

                memCache.put(this.adUnitId, JSONHelper.toJSON(response));
            }
        } catch (Exception e) {

        }
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Nullable
    public TradPlusView getAdView() {
        return adView;
    }

    /**
     * Also resets the source key and extra to null.
     */
    public void setAdSourceName(String name) {
        setAdSourceInfo(name, null, null);
    }

    public void setUseSingleWaterfall(boolean use) {
        useSingleWaterfall = use;
    }

    /**
     * Public entry point for a load. It resets the retry counter and runs the same checks as a
     * timer-driven reload.
     */
    public void reload() {
        retryCount = 1;
        validateAndLoad();
    }

    public void setTargetPlacementId(String placementId) {
        targetPlacementId = placementId;
    }

    /**
     * Set by the first validateAndLoad call, even one that fails its checks, and never cleared;
     * updateRefreshEnabled depends on it.
     */
    private boolean loadRequested;

    /**
     * Each failed check only logs and returns, so there is no adFailed callback and no timer is
     * armed. Native views need both adWidth and adHeight from setAdSize, so a size of 300x0 is
     * rejected.
     */
    private void validateAndLoad() {
        this.loadRequested = true;
        if (TextUtils.isEmpty(adUnitId)) {
            MoPubLog.d("Can't load an ad in this ad view because the ad unit ID is not set. "
                    + "Did you forget to call setAdUnitId()?");
            return;
        }
        if (context == null) {
            return;
        }

        if (!DeviceUtils.isNetworkAvailable(context)) {
            MoPubLog.d("Can't load an ad because there is no network connectivity.");
            return;
        }
        
        if (getAdView()!=null && getAdView().getAdFormat() == AdFormat.NATIVE && (adWidth == 0 || adHeight == 0)) {
            MoPubLog.d("Can't load an ad because there is no adSize.");
            return;
        }

        doLoad();
    }

    /**
     * A second call while loading is set is ignored. Otherwise the view is marked not ready before
     * config is requested.
     */
    void doLoad() {
        if (loading) {
            if (!TextUtils.isEmpty(adUnitId)) {
                MoPubLog.i("Already loading an ad for " + adUnitId + ", wait to finish.");
            }
            return;
        }

        loading = true;
        adView.setFluteViewReady(false);
        requestConfig();
    }

    /**
     * Clears loading even when no request is held, which is why startLoad and the failure paths
     * call it.
     */
    void cancelRequest() {
        loading = false;
        if (request != null) {
            if(!request.isCanceled()){
                request.cancel();
            }
            request = null;
        }
    }
    
    public void setAdSourceInfo(String adSourceName, String adSourceKey, String adSourceExtra) {
        this.adSourceName = adSourceName;
        this.adSourceKey = adSourceKey;
        this.adSourceExtra = adSourceExtra;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getUserData() {
        return userData;
    }

    public Location getLocation() {
        return location;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    /**
     * Reads adResponse without a null check, so it is valid only after a response is held.
     */
    public String getAdType() {
        return adResponse.getAdType();
    }

    public String getAdSourceName() {
        return adSourceName;
    }
    
    public String getAdSourceKey() {
        return adSourceKey;
    }
    
    public String getAdSourceExtra() {
        return adSourceExtra;
    }

    /**
     * For banners this returns the head network's configured width when its ad_size is non-zero,
     * and 320 otherwise; other formats return the width from setAdSize. The banner path needs
     * adResponse and at least one waterfall entry.
     */
    public int getAdWidth(){
        if((waterfall != null) && (adResponse.getAdType().equals("banner"))) {
            if (waterfall.get(0).getAd_size() != 0){
                Log.d("tradplus banner", "getWidth()=="+waterfall.get(0).getWidth());
                return waterfall.get(0).getWidth();
            } else {
                return 320;
            }
        }else {
            return adWidth;
        }
    }

    /**
     * Same rule as getAdWidth: a banner returns the head's height, or 50 when ad_size is 0.
     */
    public int getAdHeight(){
        if((waterfall != null) && (adResponse.getAdType().equals("banner"))) {
            if (waterfall.get(0).getAd_size() != 0){
                Log.d("tradplus banner", "getHeight()=="+waterfall.get(0).getHeight());
                return waterfall.get(0).getHeight();
            } else {
                return 50;
            }
        }else {
            return adHeight;
        }
    }

    /**
     * Sets the saved value as well, so a later resumeRefresh returns to this choice.
     */
    void setAutorefreshEnabled(boolean autorefreshEnabled) {
        refreshWasEnabled = autorefreshEnabled;
        updateRefreshEnabled(autorefreshEnabled);
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * Example: with refresh on, pause saves true and cancels the timer, then resumeRefresh
     * restores true and reschedules if a load was requested.
     */
    void pauseRefresh() {
        refreshWasEnabled = refreshEnabled;
        updateRefreshEnabled(false);
    }

    void resumeRefresh() {
        updateRefreshEnabled(refreshWasEnabled);
    }

    /**
     * Returns null until both the ad unit id and a response are set.
     */
    @Nullable
    public FSAdReport getAdReport() {
        if (adUnitId == null || adResponse == null) {
            return null;
        }
        return new FSAdReport(adUnitId, ClientMetadata.getInstance(context), adResponse);
    }
    
    public boolean isShown() {
        return shown;
    }

    void destroy() {
        /*
         * destroy() may be called more than once; references are already
         * nullified after the first call, so return early.
         */
        if (this.destroyed) {
            return;
        }

        if (request != null) {
            request.cancel();
            request = null;
        }

        // Turns refresh off as well as cancelling the pending loadRunnable.
        updateRefreshEnabled(false);
        cancelRefreshTimer();

        // The unit's frequency cache entry is overwritten with an empty string; a null adUnitId
        // makes LruCache.put throw, and that is ignored.
        try {
            LruCache<String, String> memCache = TradPlus.getFrequencyCache();
            if (memCache != null) {
                memCache.put(adUnitId, "");
            }
        } catch (Exception e) {

        }

        // Once context is cleared, a reload that is still pending does nothing.
        adView = null;
        context = null;
        // Set last, so the guard above skips all of these steps on later calls.
        this.destroyed = true;
    }

    Integer getLastErrorCode() {
        return errorCode;
    }

    /**
     * 埋点相关
     */
    void trackRequests() {
        // Fires each request-tracking URL from the response itself rather than from a waterfall
        // entry; adResponse must be non-null.
        if (adResponse.getReq2() != null && adResponse.getReq2().length > 0) {
            String[] req = adResponse.getReq2();
            for (String url: req){
                TrackingRequest.makeTrackingHttpRequest(url, context, BaseEvent.Name.REQ_REQUEST);
            }
        }

    }

    /**
     * Fires the head network's video-finish URLs, so it reports whichever network the waterfall
     * currently starts with.
     */
    void trackVideoFinish() {
        if (waterfall != null && waterfall.size() > 0) {
            if (waterfall.get(0).getVideoFin2() != null && waterfall.get(0).getVideoFin2().length > 0) {
                String[] videoFinishTrackers = waterfall.get(0).getVideoFin2();
                for (String url: videoFinishTrackers){
                    TrackingRequest.makeTrackingHttpRequest(url, context, BaseEvent.Name.VIDEOFIN_REQUEST);
                }
            }
        }
    }

    /**
     * 展示上报
     * 网络列表加载成功后,或者其他条件上报
     */
    void trackImpressions() {
        // Fires the head network's impression URLs; applyResponse calls it before startLoad
        // replaces the waterfall.
        if (waterfall!=null&&waterfall.size()>0) {
            if (waterfall.get(0).getImp2()!=null && waterfall.get(0).getImp2().length > 0) {
                String[] impressionTrackers = waterfall.get(0).getImp2();
                for (String url : impressionTrackers) {
                    TrackingRequest.makeTrackingHttpRequest(url, context, BaseEvent.Name.IMPRESSION_REQUEST);
                }
            }
        }
    }
    
    /**
     * 点击上报
     * 点击的时候,或者其他条件上报
     */
    void trackClicks() {
        // Fires the active network's click URLs, one tracking request per URL.
        if (waterfall!=null&&waterfall.size()>0) {
            if (waterfall.get(0).getClk2() != null && waterfall.get(0).getClk2().length > 0) {
                String[] clickTrackers = waterfall.get(0).getClk2();
                for (String url : clickTrackers) {
                    TrackingRequest.makeTrackingHttpRequest(url, context, BaseEvent.Name.CLICK_REQUEST);
                }
            }
        }
    }
}
