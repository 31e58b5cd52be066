/*
 * Stand-in for the app's trading server (main-host.example / alt-host.example, TCP port 4100;
 * see socket/SocketManager, SocketService, SocketReadThread): frames are
 * int32 type + int16 body length + body, little-endian, strings fixed-width UTF-8. It keeps
 * users, their positions, pending orders and closed trades in memory, fills at the live prices
 * of Market, and pushes what the app handles (55 kicked, 76 expired, 80 filled, and the echoes
 * of 67/68/73/79 to a user's other connections: another client type, as a login kicks only a
 * connection of its own type), and closes a position whose stop-loss or take-profit the market
 * crosses, with the same 68 push. No SMS or mail is sent: what would be sent is
 * printed. Payment: an order is paid only when a test calls markPaid; trials are refused, and a
 * refused trial ends the account's trial then (the trial end its later logins report).
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TradeServer {

    /** One account. Trade rows are kept as the bytes the app lists them in. */
    static final class User {
        int id;
        String name, password, nick, referral, avatar = "", vipExpiry = "NULL", trialEnd = "";
        double funds = 500000, winRate;
        int resets = 3, vip;
        final List<Trade> positions = new ArrayList<>(), pending = new ArrayList<>(), closed = new ArrayList<>();
    }

    static final class Trade {
        String id, code, openTime, closeTime = "", deadline = "";
        boolean buy, expires;
        int lots, mode;
        float price, closePrice, takeProfit, stopLoss;
    }

    static final class Conn {
        final Socket socket;
        volatile User user;
        /** The login's client type (the app sends 2); a login kicks only the same type. */
        int clientType;

        Conn(Socket socket) {
            this.socket = socket;
        }
    }

    private final int port;
    private final Market market;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> orders = new HashSet<>(), paid = new HashSet<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private ServerSocket server;
    private volatile boolean running;
    private int nextId = 1001;

    public TradeServer(int port, Market market) {
        this.port = port;
        this.market = market;
    }

    public synchronized void start() throws IOException {
        if (running) {
            return;
        }
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        running = true;
        thread("trade-accept", this::accept);
        thread("trade-market", this::watchOrders);
    }

    public synchronized void stop() {
        running = false;
        try {
            server.close();
        } catch (Exception ignored) {
        }
        for (Conn c : conns) {
            close(c);
        }
    }

    // ---- what tests (and the person at the console) may do ----

    /** Adds an account as registration would (nickname = user name). */
    public synchronized void addUser(String name, String password) {
        User u = new User();
        u.id = nextId++;
        u.name = name;
        u.password = password;
        u.nick = name;
        u.referral = "R" + u.id;
        users.put(name, u);
    }

    /** The verification code last sent (printed) to a phone number or e-mail address. */
    public synchronized String verificationCode(String target) {
        return codes.get(target);
    }

    public synchronized void markPaid(String orderNo) {
        paid.add(orderNo);
    }

    /** Makes an account VIP for some days (reported at its next login). */
    public synchronized void makeVip(String name, int days) {
        User u = users.get(name);
        u.vip = 1;
        u.vipExpiry = format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** Sets the funds an account's next login reports, as its own code-51 saves would. */
    public synchronized void setFunds(String name, double funds) {
        users.get(name).funds = funds;
    }

    public synchronized double funds(String name) {
        return users.get(name).funds;
    }

    public synchronized int resets(String name) {
        return users.get(name).resets;
    }

    /** Whether a connection is signed in as this account. */
    public boolean signedIn(String name) {
        for (Conn c : conns) {
            if (c.user != null && c.user.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public synchronized String password(String name) {
        User u = users.get(name);
        return u == null ? null : u.password;
    }

    public synchronized String nickname(String name) {
        User u = users.get(name);
        return u == null ? null : u.nick;
    }

    /** Drops every connection, as a network failure would. */
    public void dropConnections() {
        for (Conn c : conns) {
            close(c);
        }
    }

    // ---- connections ----

    private void accept() {
        while (running) {
            try {
                Conn c = new Conn(server.accept());
                conns.add(c);
                thread("trade-conn", () -> serve(c));
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            byte[] head = new byte[6];
            while (running) {
                in.readFully(head);
                ByteBuffer h = le(head);
                int type = h.getInt();
                int length = h.getShort();
                byte[] body = new byte[Math.max(0, length)];
                in.readFully(body);
                synchronized (this) {
                    handle(c, type, le(body));
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            close(c);
        }
    }

    private void handle(Conn c, int type, ByteBuffer b) throws IOException {
        User u = c.user;
        switch (type) {
        case 0: { // register: user, password, host, referral, code, user again
            String name = str(b, 0, 255), code = str(b, 802, 7), target = str(b, 809, 255);
            boolean ok = !name.isEmpty() && !users.containsKey(name) && code.equals(codes.get(target));
            if (ok) {
                addUser(name, str(b, 255, 255));
                codes.remove(target);
            }
            bool(c, 0, ok);
            break;
        }
        case 1: { // login
            User user = users.get(str(b, 0, 255));
            if (user == null || !user.password.equals(str(b, 255, 255))) {
                bool(c, 1, false);
                break;
            }
            c.clientType = b.getShort(510);
            for (Conn other : conns) {
                if (other != c && other.user == user && other.clientType == c.clientType) {
                    other.user = null;
                    send(other, 55, new byte[0]);
                }
            }
            c.user = user;
            ByteBuffer r = le(new byte[722]);
            r.put(0, (byte) 1).putInt(1, user.id).put(5, (byte) 1);
            put(r, 6, 37, user.referral);
            r.putDouble(55, user.funds).putDouble(63, user.winRate).putInt(71, user.resets);
            put(r, 75, 37, user.nick);
            r.putInt(622, user.vip);
            put(r, 626, 32, user.vipExpiry);
            put(r, 658, 32, format(new Date()));
            put(r, 690, 32, user.trialEnd);
            send(c, 1, r.array());
            break;
        }
        case 38: { // feedback: user id, text
            String text = str(b, 4, 1024);
            System.out.println("[TradeServer] feedback from " + (u == null ? "a guest" : u.name) + ": " + text);
            bool(c, 38, !text.isEmpty());
            break;
        }
        case 40: // nickname
            if (u != null) {
                u.nick = str(b, 4, 37);
            }
            bool(c, 40, u != null);
            break;
        case 41: { // forgotten password
            User user = users.get(str(b, 0, 255));
            if (user != null) {
                System.out.println("[TradeServer] would send to " + user.name + ": your password is " + user.password);
            }
            bool(c, 41, user != null);
            break;
        }
        case 42: { // password change
            boolean ok = u != null && u.password.equals(str(b, 4, 255)) && !str(b, 259, 255).isEmpty();
            if (ok) {
                u.password = str(b, 259, 255);
            }
            bool(c, 42, ok);
            break;
        }
        case 45: { // verification code, refused for a name already registered
            String target = str(b, 0, 321);
            boolean ok = !target.isEmpty() && !users.containsKey(target);
            if (ok) {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(target, code);
                System.out.println("[TradeServer] would send to " + target + ": verification code " + code);
            }
            bool(c, 45, ok);
            break;
        }
        case 46: { // start a payment: session (user name), order number
            String orderNo = str(b, 255, 32);
            boolean ok = users.containsKey(str(b, 0, 255)) && !orderNo.isEmpty();
            if (ok) {
                orders.add(orderNo);
            }
            bool(c, 46, ok);
            break;
        }
        case 47: // payment result
            bool(c, 47, paid.contains(str(b, 0, 32)));
            break;
        case 48: // avatar slice: id, text, text length, first slice
            if (u != null) {
                String text = str(b, 4, Math.max(0, Math.min(7928, b.getShort(7932))));
                u.avatar = (b.get(7934) & 1) != 0 ? text : u.avatar + text;
            }
            bool(c, 48, u != null);
            break;
        case 49: { // avatar: frames of text + int16 count, then the end marker
            byte[] text = u == null ? new byte[0] : u.avatar.getBytes(StandardCharsets.US_ASCII);
            for (int i = 0; i < text.length; i += 8000) {
                int n = Math.min(8000, text.length - i);
                ByteBuffer r = le(new byte[n + 2]);
                r.put(text, i, n).putShort((short) n);
                send(c, 49, r.array());
            }
            end(c, 49);
            break;
        }
        case 51: // funds, win rate, resets
            if (u != null) {
                u.funds = b.getDouble(4);
                u.winRate = b.getDouble(12);
                u.resets = b.getInt(20);
            }
            bool(c, 51, u != null);
            break;
        case 67: open(c, u, b); break;
        case 68: close(c, u, b); break;
        case 69: // trials are not given here: refused, which ends the account's trial
            if (u != null && u.trialEnd.isEmpty()) {
                u.trialEnd = format(new Date());
            }
            send(c, 69, new byte[25]);
            break;
        case 70: // keep-alive
            bool(c, 70, true);
            break;
        case 71: list(c, 71, u == null ? null : u.positions, 80); break;
        case 72: list(c, 72, u == null ? null : u.closed, 96); break;
        case 74: list(c, 74, u == null ? null : u.pending, 84); break;
        case 73: place(c, u, b); break;
        case 79: { // delete a pending order
            Trade t = u == null ? null : find(u.pending, str(b, 0, 33));
            if (t != null) {
                u.pending.remove(t);
                echo(c, 79, b);
            }
            bool(c, 79, t != null);
            break;
        }
        case 75: kLines(c, b); break;
        case 78: trend(c, b); break;
        case 81: { // initial quotes of the ZJ list: CODE,last,buy,sell,prevClose,...
            StringBuilder text = new StringBuilder("ZHONGJING=");
            for (Market.Product p : market.products(2)) {
                Market.Quote q = market.quote(p.code);
                text.append(p.code).append(',').append(q.last).append(',').append(q.ask).append(',')
                        .append(q.bid).append(',').append(q.prevClose).append(',');
            }
            byte[] t = text.toString().getBytes(StandardCharsets.UTF_8);
            ByteBuffer r = le(new byte[4 + t.length + 8]);
            r.position(4);
            r.put(t);
            send(c, 81, r.array());
            break;
        }
        case 82: { // take-profit / stop-loss
            Trade t = u == null ? null : find(u.positions, str(b, 0, 33));
            if (t != null) {
                t.takeProfit = b.getFloat(33);
                t.stopLoss = b.getFloat(37);
            }
            ByteBuffer r = le(new byte[512]);
            r.putInt(0, t == null ? 1 : 0);
            put(r, 4, 508, t == null ? "没有这个持仓" : "修改成功");
            send(c, 82, r.array());
            break;
        }
        default:
            System.out.println("[TradeServer] no answer to code " + type);
        }
    }

    // ---- trading ----

    private void open(Conn c, User u, ByteBuffer b) throws IOException {
        Market.Product p = market.product(str(b, 4, 10));
        String id = str(b, 31, 33);
        int lots = b.getInt(18);
        String error = u == null ? "未登录" : p == null ? "没有这个品种" : lots < 1 ? "手数不对"
                : find(u.positions, id) != null ? "交易号重复" : null;
        float price = 0;
        if (error == null) {
            Market.Quote q = market.quote(p.code);
            Trade t = new Trade();
            t.id = id;
            t.code = p.legacy;
            t.buy = (b.get(22) & 1) != 0;
            t.lots = lots;
            t.price = price = (float) (t.buy ? q.ask : q.bid);
            t.takeProfit = b.getFloat(23);
            t.stopLoss = b.getFloat(27);
            t.openTime = format(new Date());
            u.positions.add(t);
            b.putFloat(14, price);
            echo(c, 67, b);
        }
        result(c, 67, error, price);
    }

    private void close(Conn c, User u, ByteBuffer b) throws IOException {
        Trade t = u == null ? null : find(u.positions, str(b, 47, 33));
        int lots = b.getInt(42);
        String error = t == null ? "没有这个持仓" : lots < 1 || lots > t.lots ? "手数不对" : null;
        float price = 0;
        if (error == null) {
            Market.Quote q = market.quote(t.code);
            price = (float) (t.buy ? q.bid : q.ask);
            book(u, t, lots, price);
            b.putFloat(38, price);
            echo(c, 68, b);
        }
        result(c, 68, error, price);
    }

    /** Books lots of a position closed at price in the closed history; an emptied position goes. */
    private static void book(User u, Trade t, int lots, float price) {
        Trade done = new Trade();
        done.id = t.id;
        done.code = t.code;
        done.buy = t.buy;
        done.lots = lots;
        done.price = t.price;
        done.closePrice = price;
        done.openTime = t.openTime;
        done.closeTime = format(new Date());
        u.closed.add(done);
        t.lots -= lots;
        if (t.lots == 0) {
            u.positions.remove(t);
        }
    }

    private void place(Conn c, User u, ByteBuffer b) throws IOException {
        Market.Product p = market.product(str(b, 33, 10));
        String id = str(b, 0, 33);
        String error = u == null ? "未登录" : p == null ? "没有这个品种" : b.getInt(64) < 1 ? "手数不对"
                : find(u.pending, id) != null ? "交易号重复" : null;
        float price = b.getFloat(68);
        if (error == null) {
            Trade t = new Trade();
            t.id = id;
            t.code = p.legacy;
            t.deadline = str(b, 43, 20);
            t.expires = (b.get(63) & 1) != 0;
            t.lots = b.getInt(64);
            t.price = price;
            t.takeProfit = b.getFloat(72);
            t.stopLoss = b.getFloat(76);
            t.mode = b.getInt(80);
            t.buy = t.mode % 2 == 0;
            t.openTime = format(new Date());
            u.pending.add(t);
            echo(c, 73, b);
        }
        result(c, 73, error, price);
    }

    /**
     * Ten times a second (a market minute apart at ten bars a second): pending orders past their
     * deadline go (76), those the market reached fill (80), and positions whose stop-loss or
     * take-profit the market crossed close (68).
     */
    private void watchOrders() {
        while (running) {
            try {
                Thread.sleep(100);
                synchronized (this) {
                    String now = format(new Date());
                    for (User u : users.values()) {
                        for (Iterator<Trade> it = u.pending.iterator(); it.hasNext();) {
                            Trade t = it.next();
                            Market.Quote q = market.quote(t.code);
                            // 0 buy below, 1 sell above, 2 buy above, 3 sell below the order's price
                            boolean reached = t.mode == 0 ? q.ask <= t.price : t.mode == 1 ? q.bid >= t.price
                                    : t.mode == 2 ? q.ask >= t.price : q.bid <= t.price;
                            if (t.expires && t.deadline.compareTo(now) <= 0) {
                                it.remove();
                                ByteBuffer r = le(new byte[19]);
                                put(r, 0, 19, t.deadline);
                                push(u, null, 76, r.array());
                            } else if (reached) {
                                it.remove();
                                t.openTime = now;
                                u.positions.add(t);
                                ByteBuffer r = le(new byte[88]);
                                row(r, t, 84);
                                push(u, null, 80, r.array());
                            }
                        }
                        closeAtStops(u);
                    }
                }
            } catch (Exception e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Closes each position whose stop-loss or take-profit the market crossed, as the app's 68 would. */
    private void closeAtStops(User u) {
        for (Trade t : new ArrayList<>(u.positions)) {
            Market.Quote q = market.quote(t.code);
            float price = (float) (t.buy ? q.bid : q.ask);
            // a buy closes at the bid, at or below its stop-loss or at or above its take-profit;
            // a sell at the ask, the other way round; 0 sets none
            boolean hit = t.buy ? t.stopLoss > 0 && price <= t.stopLoss || t.takeProfit > 0 && price >= t.takeProfit
                    : t.stopLoss > 0 && price >= t.stopLoss || t.takeProfit > 0 && price <= t.takeProfit;
            if (hit) {
                // the close as the app sends it (68): 4 code, 14 open time, 34 entry, 38 price,
                // 42 lots, 46 buy, 47 id
                ByteBuffer r = le(new byte[84]);
                put(r, 4, 10, t.code);
                put(r, 14, 20, t.openTime);
                r.putFloat(34, t.price).putFloat(38, price).putInt(42, t.lots).put(46, (byte) (t.buy ? 1 : 0));
                put(r, 47, 33, t.id);
                book(u, t, t.lots, price);
                push(u, null, 68, r.array());
            }
        }
    }

    /** Rows of a listing in frames of the listing's type (oldest first), then the end marker. */
    private void list(Conn c, int type, List<Trade> trades, int size) throws IOException {
        if (trades != null) {
            for (int i = 0; i < trades.size(); i += 100) {
                int n = Math.min(100, trades.size() - i);
                ByteBuffer r = le(new byte[n * size]);
                for (int k = 0; k < n; k++) {
                    r.position(k * size);
                    row(r.slice().order(ByteOrder.LITTLE_ENDIAN), trades.get(i + k), size);
                }
                send(c, type, r.array());
            }
        }
        end(c, type);
    }

    /** One row: 80 = position, 84 = pending order, 96 = closed trade. */
    private static void row(ByteBuffer r, Trade t, int size) {
        put(r, 0, 33, t.id);
        put(r, 33, 10, t.code);
        if (size == 80) {
            r.putFloat(43, t.price).put(47, (byte) (t.buy ? 1 : 0)).putInt(48, t.lots)
                    .putFloat(52, t.takeProfit).putFloat(56, t.stopLoss);
            put(r, 60, 20, t.openTime);
        } else if (size == 84) {
            put(r, 43, 20, t.deadline);
            r.put(63, (byte) (t.expires ? 1 : 0)).putInt(64, t.lots).putFloat(68, t.price)
                    .putFloat(72, t.takeProfit).putFloat(76, t.stopLoss).putInt(80, t.mode);
        } else {
            r.putFloat(43, t.price).putFloat(47, t.closePrice).put(51, (byte) (t.buy ? 1 : 0)).putInt(52, t.lots);
            put(r, 56, 20, t.openTime);
            put(r, 76, 20, t.closeTime);
        }
    }

    // ---- market data ----

    /** 75: period index, code, count, "" or the time to page back from; 51-byte records. */
    private void kLines(Conn c, ByteBuffer b) throws IOException {
        String code = str(b, 4, 11), before = str(b, 19, 20);
        long time = 0;
        try {
            time = before.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(before).getTime();
        } catch (java.text.ParseException ignored) {
        }
        Market.Product p = market.product(code);
        List<Market.Bar> bars = p == null ? new ArrayList<>()
                : market.bars(code, Market.Period.ofIndex(b.getShort(2)), Math.min(b.getInt(15), 2000), time);
        double scale = hundredths(p) ? 100 : 1;
        List<byte[]> records = new ArrayList<>();
        for (Market.Bar bar : bars) {
            ByteBuffer r = le(new byte[51]);
            r.putFloat(4, (float) (bar.open * scale)).putFloat(8, (float) (bar.close * scale))
                    .putFloat(12, (float) (bar.high * scale)).putFloat(16, (float) (bar.low * scale));
            put(r, 20, 11, code);
            put(r, 31, 20, format(new Date(bar.time)));
            records.add(r.array());
        }
        records(c, 75, records);
    }

    /** 78: today's minutes, 37-byte records. */
    private void trend(Conn c, ByteBuffer b) throws IOException {
        String code = str(b, 2, 11);
        Market.Product p = market.product(code);
        double scale = hundredths(p) ? 100 : 1;
        List<byte[]> records = new ArrayList<>();
        for (Market.Bar bar : market.today(code)) {
            ByteBuffer r = le(new byte[37]);
            put(r, 2, 11, code);
            put(r, 13, 20, format(new Date(bar.time)));
            r.putFloat(33, (float) (bar.close * scale));
            records.add(r.array());
        }
        records(c, 78, records);
    }

    /** The app reads MOIL and OIL in hundredths on 75 and 78. */
    private static boolean hundredths(Market.Product p) {
        return p != null && (p.code.equals("MOIL") || p.code.equals("OIL"));
    }

    private void records(Conn c, int type, List<byte[]> records) throws IOException {
        for (int i = 0; i < records.size(); i += 600) {
            ByteBuffer r = ByteBuffer.allocate(Math.min(600, records.size() - i) * records.get(0).length);
            for (int k = i; k < Math.min(i + 600, records.size()); k++) {
                r.put(records.get(k));
            }
            send(c, type, r.array());
        }
        end(c, type);
    }

    // ---- frames ----

    private void result(Conn c, int type, String error, float price) throws IOException {
        ByteBuffer r = le(new byte[132]);
        r.putInt(0, error == null ? 0 : 1);
        put(r, 4, 124, error == null ? "成功" : error);
        r.putFloat(128, price);
        send(c, type, r.array());
    }

    private void bool(Conn c, int type, boolean ok) throws IOException {
        send(c, type, new byte[] {(byte) (ok ? 1 : 0)});
    }

    /** The request body, as is, to the user's other connections. */
    private void echo(Conn c, int type, ByteBuffer b) {
        push(c.user, c, type, b.array());
    }

    private void push(User u, Conn except, int type, byte[] body) {
        for (Conn other : conns) {
            if (other != except && other.user == u) {
                try {
                    send(other, type, body);
                } catch (IOException e) {
                    close(other);
                }
            }
        }
    }

    private void end(Conn c, int type) throws IOException {
        frame(c, type, -1, new byte[0]);
    }

    private void send(Conn c, int type, byte[] body) throws IOException {
        frame(c, type, body.length, body);
    }

    private static void frame(Conn c, int type, int length, byte[] body) throws IOException {
        ByteBuffer f = le(new byte[6 + body.length]);
        f.putInt(type).putShort((short) length).put(body);
        synchronized (c) {
            OutputStream out = c.socket.getOutputStream();
            out.write(f.array());
            out.flush();
        }
    }

    private void close(Conn c) {
        conns.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    private static Trade find(List<Trade> trades, String id) {
        for (Trade t : trades) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static ByteBuffer le(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A fixed-width string field: up to the first NUL, UTF-8. */
    private static String str(ByteBuffer b, int offset, int width) {
        byte[] a = b.array();
        int start = b.arrayOffset() + offset, end = start;
        while (end < start + width && end < a.length && a[end] != 0) {
            end++;
        }
        return new String(a, start, end - start, StandardCharsets.UTF_8).trim();
    }

    private static void put(ByteBuffer b, int offset, int width, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < width; i++) {
            b.put(offset + i, i < bytes.length ? bytes[i] : 0);
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
