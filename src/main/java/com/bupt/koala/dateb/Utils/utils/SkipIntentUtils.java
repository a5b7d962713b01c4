/*
 * Launches store and permission screens for this package through one start helper, which checks
 * that an activity exists before launching. Each method therefore opens a screen, tries a fallback
 * or does nothing, instead of throwing when nothing handles the intent.
 */
package com.bupt.koala.dateb.Utils.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the store page or the permission settings of this app. The vendor screens fall back to
 * the system app-details screen where they do not exist.
 */
public class SkipIntentUtils {

    public static void goIntentMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // When no market handler is installed, the same page is opened as a web link instead.
        if (!start(context, intent)) {
            start(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void goIntentSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // If even this screen cannot be resolved, nothing happens and no error is raised.
        start(context, intent);
    }

    public static void gotoHuaweiPermissionSetting(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"));
        // The component name is fixed to one vendor app; where it does not resolve, the generic
        // settings screen opens instead.
        if (!start(context, intent)) {
            goIntentSetting(context);
        }
    }

    public static void gotoXiaoMiPermissionSetting(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (!start(context, intent)) {
            goIntentSetting(context);
        }
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checking resolution first avoids ActivityNotFoundException when no app handles the
        // intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
