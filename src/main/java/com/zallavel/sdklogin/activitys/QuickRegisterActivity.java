/*
 * Lets the user ask the login server for a generated account. A tap on register posts the appId.
 * On a reply with code 200, the generated username and password go into the login cache, and the
 * uid and token go back to the caller as the activity result. The progress overlay covers the
 * screen from the request until any reply arrives. Failures only show a toast and leave the screen
 * open.
 */
package com.zallavel.sdklogin.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zallavel.sdklogin.R;
import com.zallavel.sdklogin.beans.ResultMessage;
import com.zallavel.sdklogin.callback.HttpLinstener;
import com.zallavel.sdklogin.configs.AppConfig;
import com.zallavel.sdklogin.database.DataCache;
import com.zallavel.sdklogin.httputils.HttpUtils;
import com.zallavel.sdklogin.login.ZallaVelSdkLoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速注册界面：服务器生成账号密码，注册后直接登录
 */
public class QuickRegisterActivity extends AppCompatActivity {

    private View progressBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_register_layout);

        progressBarLayout = findViewById(R.id.progressBarLayout);
        findViewById(R.id.btn_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here skips setResult, so the caller gets RESULT_CANCELED and no uid.
                QuickRegisterActivity.this.finish();
            }
        });
        // 拦截进度条遮罩上的点击
        progressBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRegister();
            }
        });
    }

    private void requestRegister() {
        String appId = ZallaVelSdkLoginManager.getInstance().getConfig().appId;
        // A null appId stops before any request is made; an empty one is still sent.
        if (appId == null) {
            Toast.makeText(this, "请填写appId", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("platform", "android");
        progressBarLayout.setVisibility(View.VISIBLE);
        // HttpUtils runs the post on its own thread but calls back on the main thread, so views
        // and toasts are touched directly here.
        HttpUtils.doPost(params, AppConfig.QUICKREGISTER, new HttpLinstener() {
            @Override
            public void onRespose(boolean resultstatus, String body) {
                progressBarLayout.setVisibility(View.GONE);
                if (resultstatus) {
                    // resultstatus only says that an HTTP 200 reply was read; the code inside the
                    // body decides success. A missing code parses as 0 and takes the toast path.
                    ResultMessage result = new Gson().fromJson(body, ResultMessage.class);
                    if (result.getCode() == 200) {
                        // 缓存生成的账号密码，下次登录界面自动填入
                        Map<String, String> map = new HashMap<>();
                        map.put(AppConfig.SP_ZALLAVEL_ACCOUNT, result.getData().getUsername());
                        map.put(AppConfig.SP_ZALLAVEL_PWD, result.getData().getPassword());
                        // Needs DataCache.initSdk to have run, since setString writes through its
                        // preferences. Both keys are applied in one edit.
                        DataCache.getInstance().setString(map);
                        Intent intent = new Intent();
                        intent.putExtra("uid", result.getData().getUserId());
                        intent.putExtra("token", result.getData().getAccessToken());
                        // The caller tells this result apart by CODE_QUICKREGISTER_RESULT; the uid
                        // and token extras carry the login.
                        setResult(AppConfig.CODE_QUICKREGISTER_RESULT, intent);
                        QuickRegisterActivity.this.finish();
                    } else {
                        Toast.makeText(QuickRegisterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On this path, body is "HTTP <code>" or the exception text from HttpUtils.
                    Log.e("SDK_QuickRegist", body);
                    Toast.makeText(QuickRegisterActivity.this, R.string.sdk_tip_reg_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
