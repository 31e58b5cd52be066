package com.he.hswinner.activity;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Another client of the same account on the trading server (another device, or another kind of
 * client), speaking the app's frames: int32 type, int16 body length, little-endian.
 */
public final class OtherClient implements AutoCloseable {
    private final Socket socket;
    private final DataInputStream in;

    public OtherClient() throws IOException {
        socket = new Socket("main-host.example", 4100);
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
    }

    /** Login (code 1) as the given client type; true when accepted. */
    public boolean login(String account, String password, int clientType) throws IOException {
        ByteBuffer body = body(512);
        put(body, 0, account);
        put(body, 255, password);
        body.putShort(510, (short) clientType);
        send(1, body);
        return read(1).get(0) == 1;
    }

    /** Opens a position (67) at the market; the reply's error code (0 = done). */
    public int open(String code, int lots, boolean buy, String id) throws IOException {
        ByteBuffer body = body(69);
        put(body, 4, code);
        body.putInt(18, lots).put(22, (byte) (buy ? 1 : 0));
        put(body, 31, id);
        send(67, body);
        return read(67).getInt(0);
    }

    /** Closes lots of a position (68); the reply's error code. */
    public int close(String code, int lots, boolean buy, String id) throws IOException {
        ByteBuffer body = body(84);
        put(body, 4, code);
        body.putInt(42, lots).put(46, (byte) (buy ? 1 : 0));
        put(body, 47, id);
        send(68, body);
        return read(68).getInt(0);
    }

    /** Places a pending order (73) of a mode (0 buy below .. 3 sell below); the reply's error code. */
    public int place(String code, int lots, float price, int mode, String id) throws IOException {
        ByteBuffer body = body(84);
        put(body, 0, id);
        put(body, 33, code);
        put(body, 43, "2099-12-31 23:59:59");
        body.putInt(64, lots).putFloat(68, price).putInt(80, mode);
        send(73, body);
        return read(73).getInt(0);
    }

    public static ByteBuffer body(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static void put(ByteBuffer body, int offset, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            body.put(offset + i, bytes[i]);
        }
    }

    public void send(int type, ByteBuffer body) throws IOException {
        ByteBuffer frame = body(6 + body.capacity());
        frame.putInt(type).putShort((short) body.capacity()).put(body.array());
        socket.getOutputStream().write(frame.array());
        socket.getOutputStream().flush();
    }

    /** The body of the next frame of this type (others are skipped). */
    public ByteBuffer read(int type) throws IOException {
        while (true) {
            byte[] head = new byte[6];
            in.readFully(head);
            ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            int t = h.getInt();
            byte[] bytes = new byte[Math.max(0, h.getShort())];
            in.readFully(bytes);
            if (t == type) {
                return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
