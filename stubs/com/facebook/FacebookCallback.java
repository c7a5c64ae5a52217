// Stand-in for Facebook's FacebookCallback: the outcome of a Facebook sign-in.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
