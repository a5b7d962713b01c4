// Plain stand-in for the Umeng push SDK's network channel (anet.channel.util.Utils): only the global
// application context, which com.umeng.message.PushAgent.getInstance sets.
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}
