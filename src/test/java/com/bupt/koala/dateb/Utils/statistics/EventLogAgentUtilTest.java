/*
 * Registers a user and logs one event through EventLogAgentUtil. It then waits for the app's own
 * log line that holds the server's reply, which must carry the stored net code as sid and code 0.
 */
package com.bupt.koala.dateb.Utils.statistics;

import static org.junit.Assert.assertTrue;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventLogAgentUtilTest {

    @Test
    public void theServerAcceptsTheSignedEvent() {
        TestSupport.registerUser("1", "Eve");
        EventLogAgentUtil.onEventValue("login_page_show", "test", "hello");
        int sid = new SPUtils(App.getInstance()).getNetCode();
        String[] reply = new String[1];
        // The assignment inside the lambda keeps the matching log text for the assertion below.
        TestSupport.idleUntil("saveEventLog", () -> (reply[0] = replyTo("login_page_show")) != null);
        assertTrue(reply[0], reply[0].contains("\"sid\":" + sid) && reply[0].contains("\"code\":0"));
    }

    /** The app logs each event it sent with the server's reply. */
    private static String replyTo(String eventId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogAgentUtil")) {
            // The trailing newline stops a longer event ID that starts with this one from
            // matching.
            if (item.msg.contains("事件ID：" + eventId + "\n")) {
                return item.msg;
            }
        }
        return null;
    }
}
