/*
 * Builds one GraphRequest.Callback that turns the /me response into a User and passes it to the
 * given IGetUserResponse. getCallback hands out that same callback for the request.
 */
package com.zallavel.sdklogin.callback;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 Facebook /me 请求的返回，得到 User
 */
public class GetUserCallback {

    public interface IGetUserResponse {
        void onCompleted(User user);
    }

    private final GraphRequest.Callback callback;

    public GetUserCallback(final IGetUserResponse getUserResponse) {
        callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject json = response.getJSONObject();
                // 请求失败时没有用户信息，email 为 null，由服务器拒绝登录
                getUserResponse.onCompleted(jsonToUser(json == null ? new JSONObject() : json));
            }
        };
    }

    public GraphRequest.Callback getCallback() {
        return callback;
    }

    /**
     * Every read uses opt methods, so an absent key gives a default rather than an exception. id
     * and name become "", email stays null, and picture is null unless picture.data exists. Only
     * permissions whose status is granted are kept: for example, data [{permission: email, status:
     * granted}, {permission: user_friends, status: declined}] gives [email].
     */
    private static User jsonToUser(JSONObject json) {
        JSONObject picture = json.optJSONObject("picture");
        JSONObject pictureData = picture == null ? null : picture.optJSONObject("data");
        List<String> permissions = new ArrayList<>();
        JSONObject permissionObj = json.optJSONObject("permissions");
        JSONArray permissionList = permissionObj == null ? null : permissionObj.optJSONArray("data");
        for (int i = 0; permissionList != null && i < permissionList.length(); i++) {
            JSONObject permission = permissionList.optJSONObject(i);
            if (permission != null && "granted".equals(permission.optString("status"))) {
                permissions.add(permission.optString("permission"));
            }
        }
        return new User(json.optString("id"), json.optString("name"), json.optString("email", null),
                pictureData == null ? null : pictureData.optString("url"), permissions);
    }
}
