// Stands in for the ad SDK's ad unit config, as the config server answers it (JSON, see
// ConfigRequest): ad type, waterfall of networks, refresh and expiry times, rewarded info.
package com.tradplus.ads.network;

import java.util.ArrayList;

public class FSAdResponse {
    private final transient long createTime = System.currentTimeMillis();
    private int status;
    private String adType;
    private int secType;
    private ArrayList<FSNetWorkSetting> waterfall = new ArrayList<>();
    private int cacheNum;
    private FSFrequency frequency;
    private long expires;
    private long refreshTime;
    private String adPosition;
    private String adcolonyZ;
    private String rewardedInfo;
    private boolean advancedNative;
    private boolean admobAdvancedNative;
    private String[] req;

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getAdType() {
        return adType;
    }

    public int getSecType() {
        return secType;
    }

    public ArrayList<FSNetWorkSetting> getWaterfall2() {
        return waterfall;
    }

    public int getCacheNum() {
        return cacheNum;
    }

    public FSFrequency getFrequency() {
        return frequency;
    }

    /** Seconds the config stays fresh. */
    public long getExpires() {
        return expires;
    }

    public Long getRefreshTimeMillis() {
        return refreshTime;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public String getAdcolonyZ() {
        return adcolonyZ;
    }

    /** JSON text: {"rewarded": bool, "monetaryName": currency, "monetary": amount}. */
    public String getRewardedInfo() {
        return rewardedInfo;
    }

    public boolean getAdvancedNative() {
        return advancedNative;
    }

    public boolean getAdmobAdvancedNative() {
        return admobAdvancedNative;
    }

    public String[] getReq2() {
        return req;
    }
}
