// Stands in for the ad SDK's config of one network in an ad unit's waterfall: its name, id, the
// settings passed to its adapter (config), display options and tracking URLs.
package com.tradplus.ads.network;

import java.util.HashMap;
import java.util.Map;

public class FSNetWorkSetting {
    private String id;
    private String name;
    private String customClass;
    private Map<String, String> config = new HashMap<>();
    private int full_screen_video;
    private int sigmob_type;
    private int ad_format;
    private int auto_play_video;
    private int video_mute;
    private int video_max_time;
    private int direction;
    private int ad_size;
    private int width;
    private int height;
    private int new_sort_type;
    private String[] imp;
    private String[] clk;
    private String[] videoFin;
    private Bid bid;

    public static class Bid {
        private String payload;

        public String getPayload() {
            return payload;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCustomClass() {
        return customClass;
    }

    public Map<String, String> getConfig2() {
        return config;
    }

    public int getFull_screen_video() {
        return full_screen_video;
    }

    public int getSigmob_type() {
        return sigmob_type;
    }

    public int getAd_format() {
        return ad_format;
    }

    public int getAuto_play_video() {
        return auto_play_video;
    }

    public int getVideo_mute() {
        return video_mute;
    }

    public int getVideo_max_time() {
        return video_max_time;
    }

    public int getDirection() {
        return direction;
    }

    public int getAd_size() {
        return ad_size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getNew_sort_type() {
        return new_sort_type;
    }

    public String[] getImp2() {
        return imp;
    }

    public String[] getClk2() {
        return clk;
    }

    public String[] getVideoFin2() {
        return videoFin;
    }

    public Bid getBid() {
        return bid;
    }
}
