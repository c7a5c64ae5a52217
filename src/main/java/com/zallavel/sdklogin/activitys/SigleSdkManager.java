/*
 * Makes sure a device account id is kept in DataCache under "sid", creating one from a random UUID
 * on the first run, then posts it with the app id to the third-party login endpoint. A success
 * response with code 200 stores the returned user id under "suid". DataCache must be initialised
 * before init runs, as initSigleSdk does.
 */
package com.zallavel.sdklogin.activitys;

import com.google.gson.Gson;
import com.zallavel.sdklogin.beans.ResultMessage;
import com.zallavel.sdklogin.callback.HttpLinstener;
import com.zallavel.sdklogin.configs.AppConfig;
import com.zallavel.sdklogin.database.DataCache;
import com.zallavel.sdklogin.httputils.HttpUtils;
import com.zallavel.sdklogin.login.PlatfromConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 用于初始化一步登录功能的单例类
 */
public class SigleSdkManager {
    private static SigleSdkManager instance;

    private SigleSdkManager() {
    }

    public static SigleSdkManager getInstance() {
        if (instance == null) {
            instance = new SigleSdkManager();
        }
        return instance;
    }

    public void init(final PlatfromConfig config) {
        String sid = DataCache.getInstance().getString("sid", null);
        if (sid == null) {
            // 以去掉连字符的 UUID 作为设备账号
            String uuid = UUID.randomUUID().toString();
            // A UUID string has 36 characters with hyphens at indexes 8, 13, 18 and 23; the
            // substrings skip them and leave 32 hex characters, e.g.
            // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3a456426614174000".
            sid = uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
            DataCache.getInstance().setString("sid", sid);
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", config.appId);
        // The app id is sent under both key spellings.
        params.put("appId", config.appId);
        params.put("username", sid);
        params.put("password", "*****");
        params.put("platform", "android");

        HttpUtils.doPost(params, AppConfig.THIRDLOGIN, new HttpLinstener() {
            @Override
            public void onRespose(boolean success, String json) {
                // A failed request or a code other than 200 leaves "suid" unchanged, and nothing
                // is reported to the caller.
                if (success) {
                    Gson gson = new Gson();
                    ResultMessage resultMessage = gson.fromJson(json, ResultMessage.class);
                    int code = resultMessage.getCode();
                    if (code == 200) {
                        String userId = resultMessage.getData().getUserId();
                        DataCache.getInstance().setString("suid", userId);
                    }
                }
            }
        });
    }
}
