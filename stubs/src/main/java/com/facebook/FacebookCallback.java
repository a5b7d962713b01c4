// Plain stand-in for the Facebook SDK (a sign-in service that never signs anyone in): the result callback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
