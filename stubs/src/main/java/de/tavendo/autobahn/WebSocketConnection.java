// Replacement for autobahn-android's WebSocketConnection (de.tavendo.autobahn) 0.5.2 over OkHttp's
// WebSocket, with only the members the app calls. The handler's callbacks run on the main thread.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnection {
    private static final int CLOSE_NORMAL = 1;
    private static final int CLOSE_CANNOT_CONNECT = 2;
    private static final int CLOSE_CONNECTION_LOST = 3;
    private static OkHttpClient client;

    private WebSocket socket; // the current connection, opening or open; null when none
    private boolean open;
    private Handler mainHandler;

    public synchronized void connect(String wsUri, WebSocketConnectionHandler handler) throws WebSocketException {
        if (socket != null) {
            throw new WebSocketException("already connected");
        }
        if (wsUri == null || !(wsUri.startsWith("ws://") || wsUri.startsWith("wss://"))) {
            throw new WebSocketException("unsupported scheme for WebSockets URI");
        }
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid WebSockets URI", e);
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        socket = client().newWebSocket(request, new Listener(handler));
    }

    public synchronized boolean isConnected() {
        return open;
    }

    /** Drops a message when not connected. */
    public synchronized void sendTextMessage(String payload) {
        if (open) {
            socket.send(payload);
        }
    }

    /** Closes the connection; the handler then gets onClose(1, reason). */
    public synchronized void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
            open = false;
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Forwards one connection's events to its handler; a dropped connection no longer changes the state. */
    private class Listener extends WebSocketListener {
        private final WebSocketConnectionHandler handler;
        private boolean opened;
        private boolean closed;

        Listener(WebSocketConnectionHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (WebSocketConnection.this) {
                opened = true;
                if (webSocket != socket) {
                    return;
                }
                open = true;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onOpen();
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onTextMessage(text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            closed(webSocket, code == 1000 ? CLOSE_NORMAL : CLOSE_CONNECTION_LOST, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(webSocket, CLOSE_NORMAL, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            boolean dropped;
            synchronized (WebSocketConnection.this) {
                dropped = webSocket != socket;
            }
            closed(webSocket, dropped ? CLOSE_NORMAL : opened ? CLOSE_CONNECTION_LOST : CLOSE_CANNOT_CONNECT,
                    String.valueOf(t.getMessage()));
        }

        private void closed(WebSocket webSocket, final int code, final String reason) {
            synchronized (WebSocketConnection.this) {
                if (closed) {
                    return;
                }
                closed = true;
                if (webSocket == socket) {
                    socket = null;
                    open = false;
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onClose(code, reason);
                }
            });
        }
    }
}
