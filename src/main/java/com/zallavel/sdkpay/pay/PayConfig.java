package com.zallavel.sdkpay.pay;

import java.util.List;

public class PayConfig {
    public List<String> inAppIds;//应用内品类ID  不可以为空
    public List<String> subIds;//订阅品类ID 可以为空
    public String appId;//平台的 appId(不可以為空)
    public boolean isDebug;//是否开启测试(默认 false)
    public boolean isSigleGame;//是否是单机版游戏(默认 false)
    public String packageName;//包名
    public String notifyurl;//回调地址
}
