// Replacement for autobahn-android's WebSocketConnectionHandler (de.tavendo.autobahn) with only the
// callbacks the app overrides; WebSocketConnection calls them on the main thread.
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {
    public void onOpen() {
    }

    /** code is autobahn's: 1 normal close, 2 cannot connect, 3 connection lost. */
    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }
}
