// Stand-in for Play services' GoogleSignIn: the client's sign-in intent starts Google's sign-in screen for a result,
// and getSignedInAccountFromIntent parses what it hands back.
// Test hook: GoogleSignIn.answer(email) builds the Intent that screen hands back for the account with that e-mail;
// no Intent (a cancel) or one without an e-mail gives an ApiException.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static GoogleSignInAccount lastSignedIn;

    public static Intent answer(String email) {
        return new Intent().putExtra("email", email);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            return Task.forException(new ApiException(12501)); // sign-in cancelled
        }
        lastSignedIn = new GoogleSignInAccount(email);
        return Task.forResult(lastSignedIn);
    }
}
