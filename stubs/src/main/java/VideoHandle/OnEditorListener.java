// Plain stand-in for EpMedia (VideoHandle, a video editor stand-in): the edit's result callbacks.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
