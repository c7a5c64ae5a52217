/*
 * Registration screen. It checks the account length, the password length and that the two password
 * entries match, then posts account, password and appId to the account-register endpoint. A 200
 * reply caches the new credentials and returns them to PlatformLoginActivity with
 * AppConfig.CODE_REGISTER_RESULT, which refills the login form. Other replies keep this screen
 * open with a toast. The overlay shown during the request swallows taps and is hidden as soon as
 * any response arrives.
 */
package com.zallavel.sdklogin.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
 * 注册界面
 */
public class PlatformRegistActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these run ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_layout);

        View btn_break = findViewById(R.id.btn_break);
        final EditText regist_account = findViewById(R.id.regist_account);
        final EditText regist_pwd1 = findViewById(R.id.regist_pwd1);
        final EditText regist_pwd2 = findViewById(R.id.regist_pwd2);
        View btn_register = findViewById(R.id.btn_register);
        progressBarLayout = findViewById(R.id.progressBarLayout);
        btn_break.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformRegistActivity.this.finish();
            }
        });
        // 拦截进度条遮罩上的点击
        progressBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String account = regist_account.getText().toString();
                String pwd = regist_pwd1.getText().toString();
                String pwd2 =  regist_pwd2.getText().toString();
                // Checks run in order and stop at the first failure. For example, account "abcdef"
                // with passwords "123456" and "123457" passes both length checks and fails the
                // match.
                if(account.length() < 6){
                    Toast.makeText(PlatformRegistActivity.this,R.string.sdk_tip_act_6c,Toast.LENGTH_SHORT).show();
                    return;
                }

                if(pwd.length() < 6){
                    Toast.makeText(PlatformRegistActivity.this,R.string.sdk_tip_pwd_6c,Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first entry is length-checked; equality makes the second entry the same
                // length.
                if(!pwd.equals(pwd2)){
                    Toast.makeText(PlatformRegistActivity.this,R.string.sdk_tip_pwd_inc,Toast.LENGTH_SHORT).show();
                    return;
                }

                requestRegister(account,pwd);
            }
        });
    }
    /**
     * Assigned in onCreate and used by the show/hide helpers from the network callback.
     */
    private View progressBarLayout;
    private void requestRegister(final String account, final String pwd){

        // A null appId in the SDK config aborts before the overlay is shown or anything is sent.
        String appId = ZallaVelSdkLoginManager.getInstance().getConfig().appId;
        if (appId == null){
            Toast.makeText(this, "请填写appId", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("username", account);
        params.put("password", pwd);
        showProcess();
        HttpUtils.doPost(params, "PlatformLogin/user/accountRegister", new HttpLinstener() {
            @Override
            public void onRespose(boolean resultstatus, String body) {
                // Hidden before branching, so the overlay clears on success, on a rejection and on
                // a transport failure.
                hideProcess();
                if(resultstatus) {
                    Gson gson = new Gson();
                    final ResultMessage result = gson.fromJson(body, ResultMessage.class);
                    if (result.getCode() == 200) {
                        // Cached so the login screen's prefill shows the new account and password
                        // the next time it opens.
                        Map<String,String> map = new HashMap<>();
                        map.put("SP_ZALLAVEL_ACCOUNT",account);
                        map.put("SP_ZALLAVEL_PWD",pwd);
                        DataCache.getInstance().setString(map);
                        Intent intent = new Intent();
                        intent.putExtra("Account", account);
                        intent.putExtra("Pwd", pwd);
                        // The caller refills its form from the Account and Pwd extras only when
                        // this result code matches its register request.
                        setResult(AppConfig.CODE_REGISTER_RESULT, intent);
                        PlatformRegistActivity.this.finish();
                    }else {

                        // A server rejection shows the server's own message and leaves the entered
                        // values in place.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PlatformRegistActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }else{
                    // body holds the failure text from HttpUtils and is only logged; the user sees
                    // a generic registration-failure toast.
                    Log.e("SDK_Regist",body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PlatformRegistActivity.this, R.string.sdk_tip_reg_fail, Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            }
        });
    }

    /**
     * 显示进度条
     */
    private void showProcess(){
        // Posting to the UI thread lets this helper be called both from a click handler and from
        // the HTTP callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarLayout.setVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * 隐藏进度条
     */
    private void hideProcess(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarLayout.setVisibility(View.GONE);
            }
        });

    }
}
