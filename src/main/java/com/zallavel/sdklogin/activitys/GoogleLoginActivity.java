/*
 * Runs a Google sign-in and hands back only the account's email. onCreate builds a client that
 * requests email, signs out any cached account, and launches the sign-in intent. onActivityResult
 * matches signInRequestCode and passes the completed task to handleSignInResult, which either
 * returns the email with AppConfig.CODE_GOOGLE_RESULT or shows a failure toast and finishes
 * without a result.
 */
package com.zallavel.sdklogin.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.zallavel.sdklogin.R;
import com.zallavel.sdklogin.configs.AppConfig;

public class GoogleLoginActivity extends AppCompatActivity {

    /**
     * Request code used to recognise the sign-in reply in onActivityResult.
     */
    private int signInRequestCode = 10086;

    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up a layout resource named "layout" by name at runtime instead of through R.
        // getIdentifier returns 0 when no resource has that name.
        int layoutRes = getResources().getIdentifier("layout","layout",getPackageName());
        setContentView(layoutRes);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // 已登录的账号先登出，以便重新选择账号
        if (account != null){
            mGoogleSignInClient.signOut();
        }
        signIn();
    }

    private void signIn(){
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, signInRequestCode);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException, so a cancelled picker also
            // takes the catch branch.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            System.out.println("signInResult:success email=" + account.getEmail());
            toCallBack(account.getEmail());
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Toast.makeText(this, R.string.sdk_tip_login_fail,Toast.LENGTH_SHORT).show();
            System.out.println("signInResult:failed code=" + e.getStatusCode());
            // Finishing without setResult leaves the default cancelled result, so the caller's
            // CODE_GOOGLE_RESULT branch does not run.
            finish();
        }
    }

    private int getStringById(String type){
       return getResources().getIdentifier(type,"string",getPackageName());
    }

    private void toCallBack(String value){
        // The email goes back under the "email" extra. PlatformLoginActivity then uses it as both
        // username and password for a third-party login.
        Intent intent = new Intent();
        intent.putExtra("email",value);
        setResult(AppConfig.CODE_GOOGLE_RESULT,intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == signInRequestCode){
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
}
