// Stand-in for Facebook's GraphRequest: "/me" answers, on the main looper, with the fields of the token's user;
// any other path, or no token, answers with no JSON.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        GraphResponse response = new GraphResponse(
                accessToken != null && "/me".equals(graphPath) ? accessToken.user : null);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }
}
