package com.bupt.koala.dateb.activity.message;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.TestSupport;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The other user on the chat socket, on a second connection of the app's socket class with that
 * user's session: what it receives is kept, and it sends frames as the app does.
 */
public class SocketPeer {
    public final int uid;
    private final String token;
    private final List<JSONObject> frames = new ArrayList<>();
    private final WebSocketConnection connection = new WebSocketConnection();

    /** Signs a user up (the session then belongs to it until the next sign-up). */
    public SocketPeer(String sex, String nickName) {
        uid = TestSupport.registerUser(sex, nickName);
        token = new SPUtils(App.getInstance()).getUser().getToken();
    }

    public SocketPeer connect() {
        try {
            connection.connect(NetUrlConstants.IM + "?uid=" + uid + "&token=" + token, new WebSocketConnectionHandler() {
                @Override
                public void onTextMessage(String payload) {
                    try {
                        frames.add(new JSONObject(payload));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        } catch (WebSocketException e) {
            throw new IllegalStateException(e);
        }
        TestSupport.idleUntil("peer socket", connection::isConnected);
        return this;
    }

    /** Waits for the next frame with this op not yet taken, and returns its data. */
    public JSONObject next(final String op) {
        final JSONObject[] found = new JSONObject[1];
        TestSupport.idleUntil(op + " at " + uid, () -> {
            for (JSONObject frame : frames) {
                if (frame.optString("op").equals(op)) {
                    frames.remove(frame);
                    found[0] = frame.optJSONObject("data");
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Sends a chat message to the app user, in the shape IMService sends; returns its id. */
    public long say(int to, int type, String text) {
        long id = System.currentTimeMillis() * 1000 + (long) (Math.random() * 1000);
        send("chat_text", "{\"from\":" + uid + ",\"to\":" + to + ",\"id\":" + id + ",\"type\":" + type
                + ",\"date\":" + System.currentTimeMillis() / 1000 + ",\"text\":" + JSONObject.quote(text) + "}");
        return id;
    }

    public void send(String op, String data) {
        connection.sendTextMessage("{\"op\":\"" + op + "\",\"data\":" + data + "}");
    }
}
