/*
 * Immutable holder of the /me fields that GetUserCallback fills; only email can be read back.
 */
package com.zallavel.sdklogin.callback;

import java.util.List;

/**
 * Facebook /me 返回的用户信息（picture,name,id,email,permissions）
 */
public class User {
    private final String id;
    private final String name;
    private final String email;
    private final String picture;//头像地址
    private final List<String> permissions;//已授权的权限

    /**
     * The permission list is kept as the same reference the caller passed in.
     */
    public User(String id, String name, String email, String picture, List<String> permissions) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.picture = picture;
        this.permissions = permissions;
    }

    public String getEmail() {
        return email;
    }
}
