// Google Play billing stand-in (com.bupt.koala.dateb.util, the package the app imports): the result of a
// billing operation; response 0 is success.
package com.bupt.koala.dateb.util;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
