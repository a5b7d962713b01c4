/*
 * Keeps at most one ProgressbarDialog in a static field so any caller can show and hide a shared
 * spinner by context. Requests from a finishing Activity are ignored. Showing for a different
 * context replaces the current dialog, while repeating it for the same context does nothing.
 */
package com.bupt.koala.dateb.view;

import android.app.Activity;
import android.content.Context;

public class MoerProgressbar {
    static ProgressbarDialog show;
    private final String TAG="MoerProgressbar";

    public static boolean isShowing()
    {
        return MoerProgressbar.show != null && MoerProgressbar.show.isShowing();
    }

    public static void show(Context context, int type) {
        show(context, type, true);
    }

    public static void show(Context context, int type, boolean isCancel) {
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            if (isShowing()) {
                if (!MoerProgressbar.show.getContext().equals(context)) {
                    dismiss(context);
                    MoerProgressbar.show = ProgressbarDialog.show(context, type, isCancel);
                }
            } else {
                MoerProgressbar.show = ProgressbarDialog.show(context, type, isCancel);
            }
        }
    }

    public static void update(String message) {
        if (MoerProgressbar.show != null) {
        }
    }

    /**
     * A null or non-Activity context skips the finishing check. The field is cleared even when
     * dismiss throws, so the next show builds a fresh dialog.
     */
    public static void dismiss(Context context) {
        if (context == null || !(context instanceof Activity) || !((Activity) context).isFinishing()) {
            if (isShowing()) {
                try {
                    MoerProgressbar.show.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MoerProgressbar.show = null;
            }
        }
    }
}
