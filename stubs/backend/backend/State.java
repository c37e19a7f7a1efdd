// Backend stand-in (not the real server): its in-memory state, loaded from seed.json, and the figures computed from it.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class State {

    public static final long DAY = 86400000L;

    public static class User {
        public String id, username, password, tel, nickname, city, prov, avatar, signature, carId;
        public String licenseKey = "";
        public List<String> cars = new ArrayList<>();
        public Map<String, String> msgSet = new TreeMap<>();
    }

    public static class Car {
        public String id, owner, licence, brand, set, model, obd = "", vin = "", engine = "", ins = "", insNum = "", privacy = "0";
        public int oil = 3, insDays, examDays, mile;
        public String insuranceDate = "", licenceDate = "";
        public List<List<String>> faults = new ArrayList<>();
    }

    public static class Box {
        public String obd, pwd;
        public int servDays, acc, defend, oil = 1, battery = 1;
        public double tank, fuelLeft, water, inlet, voltage, fireAngle;
        public long servDate;
    }

    public static class Route {
        public String id, from, to;
        public List<double[]> pts;
    }

    /** One trip as the box recorded it; points are lng, lat, speed. */
    public static class Trip {
        public String id, car, at, route;
        public int day, min, idle, a, b, t;
        public double km, fuel;
        public boolean rev;
        public transient long start;
        public transient List<double[]> pts;
        public transient boolean[][] events; // per point: speed-up, brake, sharp turn
        public transient String from, to;

        public long end() {
            return start + min * 60000L;
        }

        public double maxSpeed() {
            double max = 0;
            for (double[] p : pts) max = Math.max(max, p[2]);
            return max;
        }

        public double avgSpeed() {
            return km * 60 / min;
        }

        public int rpm() {
            return (int) Math.round(900 + avgSpeed() * 28);
        }

        public int score() {
            int s = 100 - 6 * a - 6 * b - 4 * t - (maxSpeed() > 120 ? 10 : 0) - (idle > 8 ? 5 : 0);
            return Math.max(40, Math.min(100, s));
        }
    }

    public static class Msg {
        public String id, car, at, text;
        public int key, day;
        public transient long time;
    }

    public static class Comment {
        public String id, article, user, userName, text;
        public long time;
        public Set<String> likes = new HashSet<>();
    }

    public static class Article {
        public int id, day, clicks;
        public boolean large;
        public String subject, author, content;
        public List<List<Object>> comments = new ArrayList<>();
        public transient long time;
        public transient List<Comment> list = new ArrayList<>();
        public transient Set<String> fans = new HashSet<>();
    }

    public static class Series {
        public String id, name, initial;
        public List<List<String>> models = new ArrayList<>();
    }

    public static class Brand {
        public String id, name, initial, logo;
        public boolean hot;
        public List<Series> sets = new ArrayList<>();
    }

    public static class Package {
        public int id, days;
        public double price;
        public String subject, old;
    }

    public static class Payment {
        public String id, car, user, status = "未支付", alipayId = "", start = "", end = "";
        public int pkg, qty, day, payWay;
        public double fee;
        public boolean paid, invoiced;
        public long created;
        public Map<String, Object> invoiceData;
    }

    public static class Ad {
        public String name, img;
    }

    public static class Version {
        public String version, title, content, confirm, cancel;
        public int force;
    }

    public List<User> users = new ArrayList<>();
    public List<Integer> msgKeys = new ArrayList<>();
    public List<Car> cars = new ArrayList<>();
    public List<Box> boxes = new ArrayList<>();
    public List<Route> routes = new ArrayList<>();
    public List<Trip> trips = new ArrayList<>();
    public List<Msg> messages = new ArrayList<>();
    public List<Brand> brands = new ArrayList<>();
    public List<List<String>> insurers = new ArrayList<>();
    public List<Package> packages = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();
    public List<String> fuels = new ArrayList<>();
    public Map<String, double[]> prices = new LinkedHashMap<>();
    public List<Article> articles = new ArrayList<>();
    public List<Ad> ads = new ArrayList<>();
    public Version version;
    public transient long loaded;
    public transient List<Map<String, Object>> feedback = new ArrayList<>();
    public transient Map<String, byte[]> uploads = new TreeMap<>();
    public transient Map<String, String> sms = new HashMap<>(), tokens = new HashMap<>(); // SMS codes by phone, user name or box; reset tokens
    public transient Map<String, Long> smsTime = new HashMap<>(), verified = new HashMap<>(); // when sent; phones verified for register
    private transient int seq = 2000;

    /** Reads the seed: system property backend.seed, else stubs/backend/backend/seed.json. */
    public static State load() {
        Path path = Paths.get(System.getProperty("backend.seed", "stubs/backend/backend/seed.json"));
        try (InputStream in = Files.newInputStream(path)) {
            State s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
            s.init();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the seed's day offsets into times and derives trip points, events and trip-report messages. */
    private void init() {
        loaded = System.currentTimeMillis();
        for (Box b : boxes) b.servDate = loaded + b.servDays * DAY;
        for (Car c : cars) {
            if (c.insDays > 0) c.insuranceDate = "" + (loaded + c.insDays * DAY);
            if (c.examDays > 0) c.licenceDate = "" + (loaded + c.examDays * DAY);
        }
        for (Trip t : trips) t.start = dayStart(t.day) + minutes(t.at) * 60000L;
        // Today's trips are moved before the start time when the day still has room for them.
        List<Trip> today = new ArrayList<>();
        for (Trip t : trips) if (t.day == 0) today.add(t);
        today.sort((x, y) -> Long.compare(y.start, x.start));
        long limit = loaded - 5 * 60000L;
        for (Trip t : today) {
            if (t.end() > limit && limit - t.min * 60000L >= dayStart(0)) t.start = limit - t.min * 60000L;
            limit = Math.min(limit, t.start) - 20 * 60000L;
        }
        for (Trip t : trips) {
            t.id = "" + (7000 + trips.indexOf(t) + 1);
            Route r = route(t.route);
            t.pts = new ArrayList<>(r.pts);
            if (t.rev) Collections.reverse(t.pts);
            t.from = t.rev ? r.to : r.from;
            t.to = t.rev ? r.from : r.to;
            t.events = new boolean[t.pts.size()][3];
            int[] counts = {t.a, t.b, t.t};
            int slot = 0;
            for (int kind = 0; kind < 3; kind++)
                for (int k = 0; k < counts[kind]; k++)
                    t.events[1 + (slot++ % (t.pts.size() - 2))][kind] = true;
            Msg m = new Msg();
            m.car = t.car;
            m.key = 28;
            m.time = t.end() + 60000L;
            m.text = String.format(Locale.US, "行程报告：%s→%s，里程%.1fkm，耗油%.2fL，得分%d。", t.from, t.to, t.km, t.fuel, t.score());
            messages.add(m);
        }
        for (Msg m : messages) if (m.at != null) m.time = dayStart(m.day) + minutes(m.at) * 60000L;
        messages.sort(Comparator.comparingLong(m -> m.time));
        for (int i = 0; i < messages.size(); i++) messages.get(i).id = "" + (1001 + i);
        int cid = 1;
        for (Article a : articles) {
            a.time = dayStart(a.day) + 9 * 3600000L;
            for (List<Object> c : a.comments) { // [user, day offset, text]
                Comment co = new Comment();
                co.article = "" + a.id;
                co.user = (String) c.get(0);
                co.time = dayStart(((Number) c.get(1)).intValue()) + (10 + a.list.size()) * 600000L;
                co.text = (String) c.get(2);
                a.list.add(co);
            }
            a.list.sort(Comparator.comparingLong(c -> c.time));
            for (Comment co : a.list) co.id = "" + cid++;
        }
        for (Payment p : payments) {
            Package k = pkg(p.pkg);
            p.id = nextId();
            p.created = loaded - p.day * DAY;
            p.fee = k.price * p.qty;
            markPaid(p, p.created);
        }
    }

    public synchronized String nextId() {
        return "" + (++seq);
    }

    // ---- look-ups ----

    public User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    /** A user by user name or phone. */
    public User login(String name) {
        for (User u : users) if (u.username.equals(name) || name.equals(u.tel)) return u;
        return null;
    }

    public Car car(String id) {
        for (Car c : cars) if (c.id.equals(id)) return c;
        return null;
    }

    public Box box(String obd) {
        for (Box b : boxes) if (b.obd.equals(obd)) return b;
        return null;
    }

    public Car carOfBox(String obd) {
        for (Car c : cars) if (obd != null && obd.equals(c.obd)) return c;
        return null;
    }

    public Route route(String id) {
        for (Route r : routes) if (r.id.equals(id)) return r;
        throw new IllegalStateException("no route " + id);
    }

    public Package pkg(int id) {
        for (Package p : packages) if (p.id == id) return p;
        return null;
    }

    public Article article(int id) {
        for (Article a : articles) if (a.id == id) return a;
        return null;
    }

    public Brand brand(String id) {
        for (Brand b : brands) if (b.id.equals(id)) return b;
        return null;
    }

    public Series series(String id) {
        for (Brand b : brands) for (Series s : b.sets) if (s.id.equals(id)) return s;
        return null;
    }

    public String modelName(String id) {
        for (Brand b : brands) for (Series s : b.sets) for (List<String> m : s.models) if (m.get(0).equals(id)) return m.get(1);
        return null;
    }

    public List<String> insurer(String id) {
        for (List<String> i : insurers) if (i.get(0).equals(id)) return i;
        return null;
    }

    /** The car's most recent trip that has started (else its newest), or null. */
    public Trip latest(String car) {
        List<Trip> all = trips(car, 0, Long.MAX_VALUE);
        for (Trip t : all) if (t.start <= System.currentTimeMillis()) return t;
        return all.isEmpty() ? null : all.get(0);
    }

    /** Trips of a car between two times, newest first. */
    public List<Trip> trips(String car, long from, long to) {
        List<Trip> list = new ArrayList<>();
        for (Trip t : trips) if (t.car.equals(car) && t.start >= from && t.start < to) list.add(t);
        list.sort((x, y) -> Long.compare(y.start, x.start));
        return list;
    }

    /** The fuel prices (0#, 90#, 93#, 97#) of a province; "广东省" finds "广东", unknown ones the national average. */
    public double[] prices(String province) {
        if (province != null)
            for (Map.Entry<String, double[]> e : prices.entrySet())
                if (province.startsWith(e.getKey()) || (!province.isEmpty() && e.getKey().startsWith(province))) return e.getValue();
        return prices.get("全国");
    }

    /** The price per litre of the car's fuel grade in a province. */
    public double price(Car car, String province) {
        String gas = car == null ? "97#" : fuel(car.oil);
        int i = "0#".equals(gas) ? 0 : "90#".equals(gas) ? 1 : "93#".equals(gas) ? 2 : 3;
        return prices(province)[i];
    }

    public String fuel(int oilType) {
        return oilType >= 1 && oilType <= fuels.size() ? fuels.get(oilType - 1) : "";
    }

    /** The car-check score: 100 less 8 per stored fault code. */
    public int checkScore(Car car) {
        return Math.max(0, 100 - 8 * car.faults.size());
    }

    public int mileage(Car car) {
        double km = car.mile;
        for (Trip t : trips) if (t.car.equals(car.id) && t.start <= System.currentTimeMillis()) km += t.km;
        return (int) km;
    }

    /** Share of all recorded trips that scored lower than this score, e.g. "75%". */
    public String overPercent(int score) {
        int lower = 0;
        for (Trip t : trips) if (t.score() < score) lower++;
        return Math.round(100.0 * lower / Math.max(1, trips.size())) + "%";
    }

    /** Marks a seeded record paid at the given time, for its package's period. */
    public void markPaid(Payment p, long when) {
        long to = when + pkg(p.pkg).days * DAY * p.qty;
        p.paid = true;
        p.status = "已支付";
        p.alipayId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(when)) + p.id + "0000";
        p.start = date(when);
        p.end = date(to);
    }

    // ---- dates ----

    /** Midnight of the day that lies the given number of days before the load day. */
    public long dayStart(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static long startOfDay(long time) {
        return new Date(time).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static long parseDay(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd.trim()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    public static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static String time(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** Minutes as "h:m". */
    public static String hm(long minutes) {
        return minutes / 60 + ":" + minutes % 60;
    }

    public static String num(double value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
