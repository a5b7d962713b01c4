/*
 * Makes two peers contacts by having them chat both ways through SocketPeer, then loads the
 * contact list into the user preferences the way the app does. It opens ContactActivity, checks
 * the first peer's row text and deletes that row. The peer's uid must then be gone from both the
 * stored list and the server's contact list.
 */
package com.bupt.koala.dateb.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.activity.message.SocketPeer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void usersWhoWroteBothWaysAreContactsThatCanBeDeleted() {
        SocketPeer ann = new SocketPeer("0", "Ann").connect();
        HashMap<String, String> weight = new HashMap<>();
        weight.put("weight", "60");
        final String[] saved = new String[1];
        UserNetManager.getInstance().updateUserInfo(weight, listener(saved));
        TestSupport.idleUntil("profile", () -> saved[0] != null);
        SocketPeer bob = new SocketPeer("1", "Bob").connect();
        // Each side waits for the other's chat_text before it answers, so a message has gone in
        // both directions before the list is queried.
        ann.say(bob.uid, 1, "Hi Bob");
        bob.next("chat_text");
        bob.say(ann.uid, 1, "Hi Ann");
        ann.next("chat_text");
        // As the message tab does when it first opens, and the main screen at start.
        UserManager.getInstance().queryZIUserCodeText();
        UserManager.getInstance().queryUserContactList();
        // The stored list is read as text, so the uid check is a substring check.
        TestSupport.idleUntil("contact list", () -> contacts().contains("" + ann.uid));

        ContactActivity screen = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // The row is awaited because it need not exist right after setup.
        TestSupport.idleUntil("contact row", () -> find(screen.getWindow().getDecorView(), "Ann") != null);
        View row = find(screen.getWindow().getDecorView(), "Ann");
        // The weight of 60 set above shows as 132lb, which is 60 × 2.2.
        assertEquals("25yrs 132lb ", ((TextView) row.findViewById(R.id.tv_item_contact_info)).getText().toString());
        row.findViewById(R.id.message_item_delete).performClick();
        // The stored list must drop the uid first; then the server is asked again to confirm that
        // the deletion reached it.
        TestSupport.idleUntil("deleted", () -> !contacts().contains("" + ann.uid));
        final String[] server = new String[1];
        UserNetManager.getInstance().queryContactList(listener(server));
        TestSupport.idleUntil("server contacts", () -> server[0] != null);
        assertFalse(server[0].contains("" + ann.uid));
    }

    private static String contacts() {
        // String.valueOf turns a null list into the text null, so the contains checks never throw.
        return String.valueOf(PreferencesManager.getInstance().getUserPreferences().getContactList());
    }

    private static INetworkListener listener(final String[] result) {
        return new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                result[0] = responseInfo.result.toString();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                result[0] = "failure " + msg;
            }
        };
    }

    /** The contact row whose name is name, or null. */
    private static View find(View view, String name) {
        // A contact row is matched by its id and is not searched further inside. A row with
        // another name gives null, so the search moves on to the next sibling.
        if (view.getId() == R.id.contact_swipeLayout) {
            TextView shown = view.findViewById(R.id.tv_item_contact_name);
            return name.equals(shown.getText().toString()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
