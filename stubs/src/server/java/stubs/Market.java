/*
 * Stand-in for the market behind the app's servers (trading server 4100, quote feed 6004, the
 * HTTP market data): one plain data file, stubs/market.csv (or -Dmarket.file), holds the
 * products and the 1-minute bars of a few price series; a product follows one series times a
 * factor. The live price walks along the bars, one bar per wall-clock second (-Dmarket.speed
 * bars per second), through open, high/low and close within each bar, and loops over the file,
 * each loop shifted by the file's span of days. The file's last day is shown as today; the live
 * price starts halfway through it, so earlier bars (and earlier loops) are history.
 * Every quote, bar of any period and today's minutes are computed from the file and the clock.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class Market {

    /** The periods the app asks for; index = the 75 request's period index, type = the HTTP "type". */
    public enum Period {
        M1(1, "1"), M5(5, "5"), M15(15, "15"), M30(30, "30"), H1(60, "60"), H4(240, "240"),
        D1(0, "day"), W1(0, "week"), MN(0, "month");

        /** Minutes per bar for intraday periods, 0 for D1, W1, MN. */
        public final int minutes;
        public final String type;

        Period(int minutes, String type) {
            this.minutes = minutes;
            this.type = type;
        }

        /**
         * Start (epoch millis) of the intraday bar holding time: M1..H1 count from local midnight,
         * H4 bars are the sessions 02-10, 10-14, 14-18, 18-22 and 22-02 (local time) that the
         * app's ChartDrawer treats as one bar.
         */
        public long start(long time) {
            long offset = TimeZone.getDefault().getOffset(time), hour = 3600000L;
            if (this == H4) {
                long day = Math.floorDiv(time + offset - 2 * hour, 24 * hour) * 24 * hour + 2 * hour;
                long h = (time + offset - day) / hour; // hours since 02:00
                return day + (h < 8 ? 0 : h - h % 4) * hour - offset;
            }
            return Math.floorDiv(time + offset, minutes * 60000L) * minutes * 60000L - offset;
        }

        public static Period ofIndex(int index) {
            return values()[Math.max(0, Math.min(index, values().length - 1))];
        }

        public static Period ofType(String type) {
            for (Period p : values()) {
                if (p.type.equals(type)) {
                    return p;
                }
            }
            return null;
        }
    }

    public static final class Product {
        public final String code, legacy, name;
        public final int category, decimals, contractSize;
        public final double commission, factor, spread;
        final Series series;

        Product(String[] f, Series series) {
            code = f[1];
            legacy = f[2].isEmpty() ? f[1] : f[2];
            name = f[3];
            category = Integer.parseInt(f[4]);
            decimals = Integer.parseInt(f[5]);
            contractSize = Integer.parseInt(f[6]);
            commission = Double.parseDouble(f[7]);
            this.series = series;
            factor = Double.parseDouble(f[9]);
            spread = Double.parseDouble(f[10]);
        }

        /** Rounded to the product's decimals. */
        public double round(double v) {
            double m = Math.pow(10, decimals);
            return Math.round(v * m) / m;
        }
    }

    /** One bar; time = epoch millis of its first minute, or of its period's start (intraday bars of bars()). */
    public static final class Bar {
        public final long time;
        public final double open, high, low, close;
        public final long volume;

        Bar(long time, double open, double high, double low, double close, long volume) {
            this.time = time;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
        }
    }

    /** The live quote of a product: last = bid, ask = bid + spread, and today's figures. */
    public static final class Quote {
        public final Product product;
        public final long time, volume;
        public final double last, bid, ask, open, high, low, prevClose;

        Quote(Product product, long time, Bar day, double prevClose) {
            this.product = product;
            this.time = time;
            this.volume = day.volume;
            this.last = day.close;
            this.bid = day.close;
            this.ask = product.round(day.close + product.spread);
            this.open = day.open;
            this.high = day.high;
            this.low = day.low;
            this.prevClose = prevClose;
        }
    }

    /** One series from the file: minute bars in time order, grouped into calendar days. */
    static final class Series {
        final List<long[]> times = new ArrayList<>();
        final List<double[]> prices = new ArrayList<>();
        long[] t, v;
        double[] o, h, l, c;
        int[] dayOf, dayStart;

        void seal() {
            int n = times.size();
            t = new long[n];
            v = new long[n];
            o = new double[n];
            h = new double[n];
            l = new double[n];
            c = new double[n];
            dayOf = new int[n];
            List<Integer> starts = new ArrayList<>();
            long lastDay = Long.MIN_VALUE;
            for (int i = 0; i < n; i++) {
                t[i] = times.get(i)[0];
                v[i] = times.get(i)[1];
                double[] p = prices.get(i);
                o[i] = p[0];
                h[i] = p[1];
                l[i] = p[2];
                c[i] = p[3];
                long day = epochDay(t[i]);
                if (day != lastDay) {
                    starts.add(i);
                    lastDay = day;
                }
                dayOf[i] = starts.size() - 1;
            }
            dayStart = new int[starts.size()];
            for (int j = 0; j < dayStart.length; j++) {
                dayStart[j] = starts.get(j);
            }
        }
    }

    private static Market instance;

    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Series> series = new LinkedHashMap<>();
    /** Whole days of the first loop per product, by day of the file (a cache). */
    private final Map<Product, Bar[]> fullDays = new java.util.concurrent.ConcurrentHashMap<>();
    /** Span of one loop over the file (whole days) and the shift that makes its last day today. */
    private long span, shift;
    /** The live position (global bar index) at startWall, and bars per wall-clock second from then. */
    private long startWall;
    private double startIndex;
    private double speed;

    /** The market of stubs/market.csv, or of -Dmarket.file; loaded once. */
    public static synchronized Market get() {
        if (instance == null) {
            String file = System.getProperty("market.file");
            try {
                instance = new Market(file != null ? new File(file) : new File(HttpStub.dir(), "market.csv"));
            } catch (IOException e) {
                throw new IllegalStateException("market data: " + e, e);
            }
        }
        return instance;
    }

    public Market(File file) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<String[]> productRows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split(",", -1);
            if (f[0].equals("product")) {
                productRows.add(f);
            } else if (f[0].equals("bar")) {
                Series s = series.computeIfAbsent(f[1], k -> new Series());
                try {
                    s.times.add(new long[] {format.parse(f[2]).getTime(), Long.parseLong(f[7])});
                } catch (ParseException e) {
                    throw new IOException("bad time in " + line);
                }
                s.prices.add(new double[] {Double.parseDouble(f[3]), Double.parseDouble(f[4]),
                        Double.parseDouble(f[5]), Double.parseDouble(f[6])});
            }
        }
        long firstDay = Long.MAX_VALUE, lastDay = Long.MIN_VALUE;
        for (Series s : series.values()) {
            s.seal();
            firstDay = Math.min(firstDay, epochDay(s.t[0]));
            lastDay = Math.max(lastDay, epochDay(s.t[s.t.length - 1]));
        }
        for (String[] f : productRows) {
            Series s = series.get(f[8]);
            if (s == null) {
                throw new IOException("product " + f[1] + " names no series " + f[8]);
            }
            products.put(f[1], new Product(f, s));
        }
        span = (lastDay - firstDay + 1) * 86400000L;
        shift = (LocalDate.now().toEpochDay() - lastDay) * 86400000L;
        speed = Double.parseDouble(System.getProperty("market.speed", "1"));
        startWall = System.currentTimeMillis();
        // Halfway through the last day of the first series
        Series first = series.values().iterator().next();
        int lastStart = first.dayStart[first.dayStart.length - 1];
        startIndex = (lastStart + first.t.length) / 2;
    }

    public List<Product> products() {
        return new ArrayList<>(products.values());
    }

    /** Products of one of the app's lists (0, 1, 2), in file order. */
    public List<Product> products(int category) {
        List<Product> list = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.category == category) {
                list.add(p);
            }
        }
        return list;
    }

    /** By the current spelling ("Ag15") or the legacy one ("LSAG15"); null if unknown. */
    public Product product(String code) {
        if (code == null) {
            return null;
        }
        Product p = products.get(code.trim());
        if (p == null) {
            for (Product q : products.values()) {
                if (q.legacy.equals(code.trim())) {
                    return q;
                }
            }
        }
        return p;
    }

    /** Market time (epoch millis) of the live price. */
    public long now() {
        double pos = position();
        long g = (long) Math.floor(pos);
        return time(series.values().iterator().next(), g) + (long) ((pos - g) * 60000);
    }

    /** The live quote, or null for an unknown code. */
    public Quote quote(String code) {
        Product p = product(code);
        if (p == null) {
            return null;
        }
        Series s = p.series;
        double pos = position();
        long g = (long) Math.floor(pos);
        long day = dayIndex(s, g);
        Bar today = dayBar(p, day, g, pos - g);
        Bar prev = bar(p, firstOfDay(s, day) - 1, 1);
        return new Quote(p, time(s, g) + (long) ((pos - g) * 60000), today, prev.close);
    }

    /** Today's minute bars up to now, the last one partial. */
    public List<Bar> today(String code) {
        Product p = product(code);
        List<Bar> list = new ArrayList<>();
        if (p != null) {
            double pos = position();
            long g = (long) Math.floor(pos);
            for (long i = firstOfDay(p.series, dayIndex(p.series, g)); i <= g; i++) {
                list.add(bar(p, i, i == g ? pos - g : 1));
            }
        }
        return list;
    }

    /**
     * The last count bars of a period, oldest first, up to now, or (before > 0) only those that
     * start before that time (epoch millis).
     */
    public List<Bar> bars(String code, Period period, int count, long before) {
        Product p = product(code);
        List<Bar> list = new ArrayList<>();
        if (p == null || count <= 0) {
            return list;
        }
        Series s = p.series;
        double pos = position();
        long g = (long) Math.floor(pos);
        double fraction = pos - g;
        if (before > 0) {
            long b = indexBefore(s, before);
            if (b < g) {
                g = b;
                fraction = 1;
            }
        }
        if (period.minutes > 0) {
            long key = Long.MIN_VALUE;
            Bar acc = null;
            for (long i = g; list.size() < count; i--) {
                Bar b = bar(p, i, i == g ? fraction : 1);
                long k = period.start(b.time);
                if (acc != null && k != key) {
                    list.add(new Bar(key, acc.open, acc.high, acc.low, acc.close, acc.volume));
                    acc = null;
                }
                key = k;
                acc = acc == null ? b : join(b, acc);
            }
        } else {
            long day = dayIndex(s, g);
            long key = Long.MIN_VALUE;
            Bar acc = null;
            for (long d = day; list.size() < count; d--) {
                Bar b = d == day ? dayBar(p, d, g, fraction) : dayBar(p, d, Long.MAX_VALUE, 1);
                LocalDate date = Instant.ofEpochMilli(b.time).atZone(ZoneId.systemDefault()).toLocalDate();
                long k = period == Period.D1 ? date.toEpochDay()
                        : period == Period.W1 ? date.with(DayOfWeek.MONDAY).toEpochDay()
                        : date.getYear() * 12L + date.getMonthValue();
                if (acc != null && k != key) {
                    list.add(acc);
                    acc = null;
                }
                key = k;
                acc = acc == null ? b : join(b, acc);
            }
        }
        Collections.reverse(list);
        return list;
    }

    // ---- the clock and the looped file ----

    /** Global bar index of the live price plus the fraction of that bar gone by. */
    private synchronized double position() {
        return startIndex + (System.currentTimeMillis() - startWall) * speed / 1000.0;
    }

    /**
     * From now on the live price walks barsPerSecond bars per wall-clock second, going on from
     * where it is (a tester's call, like -Dmarket.speed at the start).
     */
    public synchronized void speed(double barsPerSecond) {
        long now = System.currentTimeMillis();
        startIndex += (now - startWall) * speed / 1000.0;
        startWall = now;
        speed = barsPerSecond;
    }

    /** Bars per wall-clock second now. */
    public synchronized double speed() {
        return speed;
    }

    private long time(Series s, long g) {
        int n = s.t.length;
        return s.t[(int) Math.floorMod(g, (long) n)] + Math.floorDiv(g, (long) n) * span + shift;
    }

    private long dayIndex(Series s, long g) {
        int n = s.t.length;
        return Math.floorDiv(g, (long) n) * s.dayStart.length + s.dayOf[(int) Math.floorMod(g, (long) n)];
    }

    private long firstOfDay(Series s, long day) {
        int nd = s.dayStart.length;
        return Math.floorDiv(day, (long) nd) * s.t.length + s.dayStart[(int) Math.floorMod(day, (long) nd)];
    }

    /** The largest global index whose bar starts before time. */
    private long indexBefore(Series s, long time) {
        long k = Math.floorDiv(time - shift - s.t[0], span);
        long local = time - shift - k * span;
        int lo = 0, hi = s.t.length - 1, found = -1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (s.t[mid] < local) {
                found = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return k * s.t.length + found;
    }

    /** Bar g of a product; with fraction < 1 only its part so far (open, then high/low, then close). */
    private Bar bar(Product p, long g, double fraction) {
        Series s = p.series;
        int i = (int) Math.floorMod(g, (long) s.t.length);
        double o = s.o[i], h = s.h[i], l = s.l[i], c = s.c[i];
        long v = s.v[i];
        if (fraction < 1) {
            // Path open -> first extreme -> second extreme -> close, one third of the bar each
            double[] path = c >= o ? new double[] {o, l, h, c} : new double[] {o, h, l, c};
            double x = Math.max(0, fraction) * 3;
            int seg = Math.min(2, (int) x);
            c = path[seg] + (path[seg + 1] - path[seg]) * (x - seg);
            h = Math.max(o, c);
            l = Math.min(o, c);
            for (int j = 1; j <= seg; j++) {
                h = Math.max(h, path[j]);
                l = Math.min(l, path[j]);
            }
            v = (long) (v * fraction);
        }
        return new Bar(time(s, g), p.round(o * p.factor), p.round(h * p.factor), p.round(l * p.factor),
                p.round(c * p.factor), v);
    }

    /** Day bar of global day index day, from its first bar up to bar last (partial by fraction). */
    private Bar dayBar(Product p, long day, long last, double fraction) {
        Series s = p.series;
        long first = firstOfDay(s, day);
        long end = Math.min(last, firstOfDay(s, day + 1) - 1);
        int nd = s.dayStart.length;
        Bar[] full = fullDays.computeIfAbsent(p, k -> new Bar[nd]);
        int j = (int) Math.floorMod(day, (long) nd);
        if (end < last && full[j] != null) {
            Bar b = full[j];
            long move = Math.floorDiv(day, (long) nd) * span;
            return new Bar(b.time + move, b.open, b.high, b.low, b.close, b.volume);
        }
        Bar acc = null;
        for (long i = first; i <= end; i++) {
            Bar b = bar(p, i, i == last ? fraction : 1);
            acc = acc == null ? b : join(acc, b);
        }
        if (end < last && Math.floorDiv(day, (long) nd) == 0) {
            full[j] = acc;
        }
        return acc;
    }

    /** Joins an earlier and a later bar. */
    private static Bar join(Bar a, Bar b) {
        return new Bar(a.time, a.open, Math.max(a.high, b.high), Math.min(a.low, b.low), b.close,
                a.volume + b.volume);
    }

    private static long epochDay(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }
}
