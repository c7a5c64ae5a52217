/*
 * Main login screen of the SDK. It takes an account and password, or starts Facebook or Google
 * sign-in, and finishes with AppConfig.LOGIN_RESULT_CODE carrying uid and token once the server
 * accepts a login. The register, quick-register, change-password and Google flows run as child
 * activities started for result. onActivityResult routes each reply by its request and result code
 * pair, either refilling the form or finishing with the child's data. Every server login goes
 * through requestLogin, which shows the shared overlay, posts to the password or third-party
 * endpoint, and caches credentials only for password logins.
 */
package com.zallavel.sdklogin.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.zallavel.sdklogin.R;
import com.zallavel.sdklogin.beans.ResultMessage;
import com.zallavel.sdklogin.callback.GetUserCallback;
import com.zallavel.sdklogin.callback.HttpLinstener;
import com.zallavel.sdklogin.callback.User;
import com.zallavel.sdklogin.configs.AppConfig;
import com.zallavel.sdklogin.database.DataCache;
import com.zallavel.sdklogin.httputils.HttpUtils;
import com.zallavel.sdklogin.httputils.UserRequest;
import com.zallavel.sdklogin.login.ZallaVelSdkLoginManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PlatformLoginActivity extends AppCompatActivity implements View.OnClickListener{

    private static final int RC_SIGN_IN = 9001;
    private EditText edit_account;
    private EditText edit_pwd;
    private View btn_register;
    private View btn_login;
    private View btn_quickregister;
    private View btn_changlepwd;
    /**
     * Shared by the LoginManager callback registered in onCreate and the button callback
     * registered in startFaceBook. onActivityResult forwards every result to it.
     */
    private CallbackManager mCallbackManager;
    private View btn_facebook;
    private View btn_google;
    private View progressBarLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_layout);
        edit_account = findViewById(R.id.account);
        edit_pwd = findViewById(R.id.password);
        btn_register = findViewById(R.id.btn_register);
        btn_login = findViewById(R.id.btn_login);
        btn_quickregister = findViewById(R.id.btn_quickregister);
        btn_changlepwd = findViewById(R.id.btn_changlepwd);
        btn_facebook = findViewById(R.id.btn_facebook);
        btn_google = findViewById(R.id.btn_google);
        progressBarLayout = findViewById(R.id.progressBarLayout);

        btn_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_quickregister.setOnClickListener(this);
        btn_changlepwd.setOnClickListener(this);
        btn_facebook.setOnClickListener(this);
        btn_google.setOnClickListener(this);
        // The overlay routes its clicks to onClick, whose branch for it does nothing, so taps on
        // the overlay are consumed while a request runs.
        progressBarLayout.setOnClickListener(this);

        // Must come after the EditText fields are found, since it writes into them.
        initCachData();

        // This callback only logs. The one that goes on to call the server is attached to the
        // LoginButton in startFaceBook.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        System.out.println("facebook 登录成功：" + loginResult.toString());

                    }

                    @Override
                    public void onCancel() {
                        System.out.println("facebook onCance ");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        System.out.println("facebook onError: " + error.getMessage());
                    }
                });
    }

    /**
     * 显示进度条
     */
    private void showProcess(){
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
    private void initCachData() {
        // Refills both fields from the cache saved by earlier password logins, registrations and
        // password changes. Empty values leave the fields as they are.
        String account = DataCache.getInstance().getString("SP_ZALLAVEL_ACCOUNT","");
        if(account.length() > 0){
            edit_account.setText(account);
        }

        String pwd = DataCache.getInstance().getString("SP_ZALLAVEL_PWD","");
        if(pwd.length() > 0){
            edit_pwd.setText(pwd);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwarded first and for every result so the Facebook SDK sees its own replies. The
        // branches below act only on exact request/result pairs, so a cancelled child with null
        // data matches none of them.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == AppConfig.CODE_REGISTER_REQUEST && resultCode == AppConfig.CODE_REGISTER_RESULT){
            String account = data.getStringExtra("Account");
            String pwd = data.getStringExtra("Pwd");
            edit_account.setText(account);
            edit_pwd.setText(pwd);
            Toast.makeText(PlatformLoginActivity.this, R.string.sdk_tip_reg_succ, Toast.LENGTH_SHORT).show();
        }else if(requestCode == AppConfig.CODE_QUICKREGISTER_REQUEST && resultCode == AppConfig.CODE_QUICKREGISTER_RESULT) {
            // A quick register counts as a finished login: the child's intent is passed on
            // unchanged as this activity's result.
            setResult(AppConfig.LOGIN_RESULT_CODE, data);
            PlatformLoginActivity.this.finish();
        }else if(requestCode == 8007 && resultCode == 8007){
            // Same refill and toast as the register branch, keyed on the literal 8007 for both the
            // request code and the result code.
            String account = data.getStringExtra("Account");
            String pwd = data.getStringExtra("Pwd");
            edit_account.setText(account);
            edit_pwd.setText(pwd);
            Toast.makeText(PlatformLoginActivity.this, R.string.sdk_tip_reg_succ, Toast.LENGTH_SHORT).show();
        }else if(requestCode == AppConfig.CODE_CHANGEPWD_REQUEST && resultCode == AppConfig.CODE_CHANGEPWD_RESULT){
            // Only the password field is refreshed; the account field keeps what was already
            // there.
            String pwd = data.getStringExtra("Pwd");
            edit_pwd.setText(pwd);
            Toast.makeText(PlatformLoginActivity.this, R.string.sdk_tip_modify_pwd_succ, Toast.LENGTH_SHORT).show();
        }else if(requestCode == AppConfig.CODE_GOOGLE_REQUEST && resultCode == AppConfig.CODE_GOOGLE_RESULT){
            String email = data.getStringExtra("email");
            System.out.println("google登录成功：" + email);
            // Google sign-in returns only an email, which is sent as both username and password to
            // the third-party endpoint.
            requestLogin(email,email,true);
        }
    }

    /**
     * Left empty so the back action cannot close the login screen. It leaves only through a
     * successful login or a quick register.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_register) {
            startActivityForResult(new Intent(this,PlatformRegistActivity.class),AppConfig.CODE_REGISTER_REQUEST);
        }else if(v.getId() == R.id.btn_login){
            startLogin();
        }else if(v.getId() == R.id.btn_quickregister) {
            startActivityForResult(new Intent(this,QuickRegisterActivity.class),AppConfig.CODE_QUICKREGISTER_REQUEST);
        }else if(v.getId() == R.id.btn_changlepwd){
            startActivityForResult(new Intent(this,ChangePwdActivity.class),AppConfig.CODE_CHANGEPWD_REQUEST);
        }else if(v.getId() == R.id.btn_facebook) {
            startFaceBook();
        }else if(v.getId() == R.id.btn_google){
            // Without Play services the Google child activity is not started at all.
            if (!checkGoogle()){
                Toast.makeText(this, "手机不支持google服务", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(new Intent(this,GoogleLoginActivity.class),AppConfig.CODE_GOOGLE_REQUEST);
        }else if(v.getId() == R.id.progressBarLayout){

        }
    }

    //GoogleApiAvailability
    public boolean checkGoogle(){
        // Any status other than SUCCESS returns false. When the status is user-resolvable a Play
        // services dialog is shown first, and the caller still shows its own toast.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(resultCode)) {
                googleAPI.getErrorDialog(this, resultCode,
                        2404).show();
            }
            return false;
        }
        return true;
    }

    private boolean checkFacebook(){
        try {
            // Detects the Facebook app by package name. NameNotFoundException means it is not
            // installed, and startFaceBook refuses to continue in that case.
            getPackageManager()
                    .getApplicationInfo("com.facebook.katana", 0);
            return  true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void startLogin(){
        // Same six-character minimums as registration, checked on untrimmed text before any
        // network call.
        final String account = edit_account.getText().toString();
        String pwd = edit_pwd.getText().toString();
        if(account.length() < 6){
            Toast.makeText(this,R.string.sdk_tip_act_6c,Toast.LENGTH_SHORT).show();
            return;
        }

        if(pwd.length() < 6){
            Toast.makeText(this,R.string.sdk_tip_pwd_6c,Toast.LENGTH_SHORT).show();
            return;
        }

        requestLogin(account, pwd,false);
    }

    private void startFaceBook() {
        if (!checkFacebook()){
            Toast.makeText(this, "请安装Facebook", Toast.LENGTH_SHORT).show();
            return;
        }
        // The overlay is hidden again on cancel or error below. On success it is hidden by
        // requestLogin's response callback.
        showProcess();
        // Logging out first drops any current Facebook session, so the login below starts from no
        // token.
        LoginManager.getInstance().logOut();

        // The btn_facebook view is used here as the SDK's LoginButton. Its callback is registered
        // on the same callback manager that onActivityResult feeds.
        LoginButton btn_facebook = findViewById(R.id.btn_facebook);
        btn_facebook.setReadPermissions("email");
        btn_facebook.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("fb_login:  facebook:onSuccess:" + loginResult.getAccessToken());
                // After Facebook login, a user request fetches the profile. Its email is then
                // passed as both username and password to requestLogin's third-party path.
                UserRequest.makeUserRequest(new GetUserCallback(new GetUserCallback.IGetUserResponse() {
                    @Override
                    public void onCompleted(User user) {
                        System.out.println("fb_login:" + user.getEmail());
                        String email = user.getEmail();
                        requestLogin(email,email,true);
                    }
                }).getCallback());
            }

            @Override
            public void onCancel() {
                System.out.println("fb_login  facebook:onCancel");
                hideProcess();
            }

            @Override
            public void onError(FacebookException error) {
                System.out.println("fb_login facebook:onError" + error);
                hideProcess();
            }
        });
        // Starts the login with public_profile, while the button above was set to ask for email.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    private void requestLogin(final String account, final String pwd,final boolean isThirdParty){

        // A null appId stops here with a toast, before the overlay is shown.
        String appId = ZallaVelSdkLoginManager.getInstance().getConfig().appId;

        if (appId == null){
            Toast.makeText(this, "请填写appId", Toast.LENGTH_SHORT).show();
            return;
        }


        Map<String, String> params = new HashMap<String, String>();
        // appId is sent under both the lowercase and the camel-case key.
        params.put("appid", appId);
        params.put("appId", appId);
        params.put("username", account);
        params.put("password", pwd);
        params.put("platform", "android");
        // All third-party logins, Facebook included, go to the googleLogin path; password logins
        // go to appLogin.
        final String url = isThirdParty ? "PlatformLogin/user/googleLogin" : "PlatformLogin/user/appLogin";
        showProcess();
        HttpUtils.doPost(params, url, new HttpLinstener() {

            @Override
            public void onRespose(boolean resultstatus, String body) {
                // Cleared before branching, so a failed or rejected login leaves the form usable
                // again.
                hideProcess();
                if(resultstatus) {
                    Gson gson = new Gson();
                    final ResultMessage result = gson.fromJson(body, ResultMessage.class);
                    if (result.getCode() == 200) {
                        // 第三方登录不缓存账号密码
                        if(!isThirdParty) {
                            Map<String,String> map = new HashMap<>();
                            map.put("SP_ZALLAVEL_ACCOUNT",account);
                            map.put("SP_ZALLAVEL_PWD",pwd);
                            DataCache.getInstance().setString(map);
                        }
                        Intent intent = new Intent();
                        // Concatenating with "" turns the user id into text whatever its type in
                        // the response data. The token is passed through as returned.
                        intent.putExtra("uid", result.getData().getUserId() + "");
                        intent.putExtra("token", result.getData().getAccessToken());
                        // The SDK caller gets uid and token under LOGIN_RESULT_CODE, the same code
                        // the quick-register branch uses when it passes its child's data on.
                        setResult(AppConfig.LOGIN_RESULT_CODE, intent);
                        PlatformLoginActivity.this.finish();
                    }else {
                        // A non-200 code shows the server's message and keeps the typed
                        // credentials in the form.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PlatformLoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }else{
                    // On a transport failure body is only logged, and a generic login-failure
                    // toast is shown.
                    Log.e("SDK_LOGIN",body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PlatformLoginActivity.this, R.string.sdk_tip_login_fail, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }
}
