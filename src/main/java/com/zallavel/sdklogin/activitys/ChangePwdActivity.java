/*
 * Lets a user change the account password. It checks the entered account and both passwords on the
 * device, posts them with the configured appId to the password-change endpoint, and on a 200 reply
 * caches the credentials and returns the account and new password to the caller. The progress
 * overlay is shown before the request and hidden first thing in the response callback, and while
 * it is visible it swallows taps. The result goes back through setResult with
 * AppConfig.CODE_CHANGEPWD_RESULT, which PlatformLoginActivity matches against its change-password
 * request code.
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

//修改密码提供原密码、账号、新密码即可修改
public class ChangePwdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these two calls come
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_layout);

        findViewById(R.id.btn_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePwdActivity.this.finish();
            }
        });
        final EditText regist_account = findViewById(R.id.regist_account);
        final EditText regist_oldPwd = findViewById(R.id.regist_oldPwd);
        final EditText regist_newPwd = findViewById(R.id.regist_newPwd);
        View btn_register = findViewById(R.id.btn_register);
        // The overlay is kept in a field because showProcess and hideProcess reach it later from
        // the network callback.
        progressBarLayout = findViewById(R.id.progressBarLayout);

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
                String oldPwd = regist_oldPwd.getText().toString();
                String newPwd =  regist_newPwd.getText().toString();
                // Lengths are counted on the raw text with no trimming, so "abc12" (5 chars) is
                // rejected. The first failing check shows its toast and stops the click.
                if(account.length() < 6){
                    Toast.makeText(ChangePwdActivity.this,R.string.sdk_tip_act_6c,Toast.LENGTH_SHORT).show();
                    return;
                }

                // Either password under six characters stops the request. The new password is not
                // compared with the old one.
                if(oldPwd.length() < 6 || newPwd.length() < 6){
                    Toast.makeText(ChangePwdActivity.this,R.string.sdk_tip_pwd_6c,Toast.LENGTH_SHORT).show();
                    return;
                }
                requestChangePwd(account,oldPwd,newPwd);
            }
        });
        // Prefills the account from the cache written by successful logins, registrations and
        // password changes. The empty default leaves the field blank on first use.
        String account = DataCache.getInstance().getString("SP_ZALLAVEL_ACCOUNT","");
        if(account.length() > 0){
            regist_account.setText(account);
        }
    }
    /**
     * Assigned in onCreate, so requestChangePwd and the show/hide helpers must not run before
     * that.
     */
    private View progressBarLayout;
    private void requestChangePwd(final String account, final String oldPwd , final String newPwd){

        // A null appId in the SDK manager's config stops the request before the overlay is shown
        // or anything is sent.
        String appId = ZallaVelSdkLoginManager.getInstance().getConfig().appId;
        if (appId == null){
            Toast.makeText(this, "请填写appId", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("username", account);
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        showProcess();
        // Success needs two things: resultstatus must be true and the parsed server code must be
        // 200. Any other case keeps this screen open.
        HttpUtils.doPost(params, "PlatformLogin/user/changlepwd", new HttpLinstener() {
            @Override
            public void onRespose(boolean resultstatus, String body) {
                // Hiding the overlay before branching clears it on success, on a server rejection
                // and on a transport failure alike.
                hideProcess();
                if(resultstatus) {
                    Gson gson = new Gson();
                    final ResultMessage result = gson.fromJson(body, ResultMessage.class);
                    if (result.getCode() == 200) {
                        // The account and old password are written first, then the password entry
                        // is overwritten with newPwd, so after this block the cache holds the
                        // account and the new password.
                        Map<String,String> map = new HashMap<>();
                        map.put("SP_ZALLAVEL_ACCOUNT",account);
                        map.put("SP_ZALLAVEL_PWD",oldPwd);
                        DataCache.getInstance().setString(map);
                        Toast.makeText(ChangePwdActivity.this, R.string.sdk_tip_modify_pwd_succ, Toast.LENGTH_SHORT).show();
                        DataCache.getInstance().setString("SP_ZALLAVEL_PWD",newPwd);
                        Intent intent = new Intent();
                        intent.putExtra("Account", account);
                        intent.putExtra("Pwd", newPwd);
                        // PlatformLoginActivity reads the Pwd extra only when this result code
                        // matches its change-password request. Finishing here hands control back
                        // to it.
                        setResult(AppConfig.CODE_CHANGEPWD_RESULT, intent);
                        finish();
                    }else {

                        // On a server rejection the server's own message is shown, and the form
                        // stays filled in for another try.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChangePwdActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }else{
                    // Here body carries the failure text from HttpUtils; it is only logged, and
                    // the user sees a generic request-error toast.
                    Log.e("SDK_Regist",body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ChangePwdActivity.this, R.string.sdk_tip_req_erro, Toast.LENGTH_SHORT).show();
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
        // Posting to the UI thread lets this helper be called both from click handlers and from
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
