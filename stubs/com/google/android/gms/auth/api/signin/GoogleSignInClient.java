// Stand-in for Play services' GoogleSignInClient: the intent that starts Google's sign-in screen, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }

    public void signOut() {
        GoogleSignIn.lastSignedIn = null;
    }
}
