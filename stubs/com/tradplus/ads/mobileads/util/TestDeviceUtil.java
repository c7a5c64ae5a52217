// Stands in for the ad SDK's test-device settings.
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil INSTANCE = new TestDeviceUtil();
    private boolean needTestDevice;
    private String admobTestDevice;

    public static TestDeviceUtil getInstance() {
        return INSTANCE;
    }

    public void setNeedTestDevice(boolean needTestDevice) {
        this.needTestDevice = needTestDevice;
    }

    public boolean isNeedTestDevice() {
        return needTestDevice;
    }

    public void setAdmobTestDevice(String admobTestDevice) {
        this.admobTestDevice = admobTestDevice;
    }

    public String getAdmobTestDevice() {
        return admobTestDevice;
    }
}
