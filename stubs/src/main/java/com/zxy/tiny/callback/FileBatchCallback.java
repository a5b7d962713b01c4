// Replacement for com.zxy.android:tiny FileBatchCallback: the batch result, called on the main thread.
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfile);
}
