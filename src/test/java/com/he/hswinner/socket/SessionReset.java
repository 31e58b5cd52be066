package com.he.hswinner.socket;

/**
 * SocketManager is one instance for the whole test JVM, while each test has a new application:
 * a bind left half-done by an earlier test (e.g. by a thread of a screen it opened) is dropped here.
 */
public final class SessionReset {
    private SessionReset() {
    }

    /** No request is open or waiting, so the next one the app sends is taken. */
    public static boolean idle() {
        SocketService s = SocketManager.getInstance().service;
        return s == null || (s.currentRequest == null && s.activeCallback == null
                && s.waitingRequests.isEmpty() && !s.requestPending);
    }

    public static void clear() {
        SocketManager manager = SocketManager.getInstance();
        manager.disconnect();
        manager.connecting = false;
        manager.service = null;
        manager.pendingRequest = null;
    }
}
