package com.bupt.koala.dateb.Utils.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Device id sent as devId: a name-based UUID of ANDROID_ID and the device model, so it stays the
 * same across launches and reinstalls on one device.
 */
public class DeviceUtil {

    private static String deviceId;

    public static synchronized String generateUniqueDeviceId() {
        if (deviceId == null) {
            Context context = ApplicationContextHelper.getInstance().getContext();
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL;
            deviceId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
        }
        return deviceId;
    }
}
