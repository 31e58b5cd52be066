package com.he.hswinner.socket;

/**
 * SocketManager is one instance for the whole test JVM, while each test has a new application:
 * a bind left half-done by an earlier test (e.g. by a thread of a screen it opened) is dropped here.
 */
public final class SessionReset {
    private SessionReset() {
    }

    public static void clear() {
        SocketManager manager = SocketManager.getInstance();
        manager.disconnect();
        manager.connecting = false;
        manager.service = null;
        manager.pendingRequest = null;
    }
}
