/*
 * Bottom-anchored dialog offering block, report and cancel actions for one user id. Block and
 * report send the same network request through UserNetManager, differing only in the status
 * string, and the dialog is dismissed right after the request is started rather than after it
 * completes. The request's outcome is reported with a toast, success or network error.
 */
package com.bupt.koala.dateb.view.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.view.CustomDialog;

public class JuBaoDialog extends CustomDialog implements View.OnClickListener {
    /**
     * Id of the user being acted on, fixed at construction and sent as a string with every
     * request.
     */
    private int uid;

    /**
     * The content view is inflated and wired here, so the dialog is ready as soon as it is
     * constructed.
     */
    public JuBaoDialog(Context context, int id) {
        super(context);
        uid = id;
        initView();
    }

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.jubao_dialog, null);
        rootView.findViewById(R.id.block).setOnClickListener(this);
        rootView.findViewById(R.id.report).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void show() {
        // Gravity, background and animation are applied after super.show(), so each call to show()
        // re-applies them.
        super.show();
        showBottom();
    }

    private void showBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setWindowBackground(R.drawable.translate_bg);
        window.setWindowAnimations(R.style.popup_animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.block:
                // Block sends status "1" and report sends "0"; both then dismiss without waiting
                // for the request.
                blockUser("1");
                dismiss();
                break;
            case R.id.report:
                blockUser("0");
                dismiss();
                break;
        }
    }

    private void blockUser(final String status) {
        if (TextUtils.isEmpty(String.valueOf(uid))) {
            return;
        }
        // The same listener serves both statuses, so the toast does not say which action was
        // taken.
        UserNetManager.getInstance().blockUser(String.valueOf(uid), status,
                new INetworkListener() {
                    @Override
                    public <T> void onSuccess(ResponseInfo<T> response) {
                        ToastUtils.shortToast(R.string.success);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortToast(R.string.net_error);
                    }
                });
    }
}
