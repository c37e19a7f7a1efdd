// Backend stand-in (not the real server): every /CARNT/ endpoint the app calls and the car-control socket, answered from State.
package backend;

import backend.State.Article;
import backend.State.Box;
import backend.State.Brand;
import backend.State.Car;
import backend.State.Comment;
import backend.State.Msg;
import backend.State.Payment;
import backend.State.Series;
import backend.State.Trip;
import backend.State.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;

import static backend.State.DAY;
import static backend.State.hm;
import static backend.State.num;
import static backend.State.time;

class Api {

    static final String[] CAR_KEYS = {"INS_NUM", "OWNER_ID", "LIMIT_PUSH_TYPES", "SIM_DATE", "INSURANCE_DATE", "PERCENT", "VIN", "CAR_ID", "SERV",
            "4S_HELP_TEL", "MILE", "MODEL_ID", "SET", "INS_ID", "INS", "SET_ID", "PRIVACY", "LICENCE", "ANNUAL", "4S_SERV_TEL", "SERV_PARAM", "4S_ID",
            "LEFT_MILE", "SCORE", "GAS", "BRAND_ID", "IS_OBD", "LIMIT_MENUS", "4S_TEL", "OBD", "SERV_DATE", "CARLICENCE_DATE", "MODEL", "4S", "BRAND",
            "INS_TEL", "SICON", "ENGINE_NUM", "CARMODEL_NAME", "LEFT_DAYS", "4S_PHOTO"};
    static final String[] SYSTEMS = {"TCM", "ABS", "SRS", "ECM", "OTHER"};
    static final long CODE_TTL = 10 * 60000L;
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, Function<Req, Map<String, Object>>> ROUTES = new HashMap<>();

    /** A failed call: STATUS_CODE with its text under both RESULT_MSG and CUSTMSG (callers read one or the other). */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters (all strings), the base URL answers link to, and the state. */
    static class Req {
        final Map<String, String> p;
        final String base;
        final State s;

        Req(Map<String, String> p, String base, State s) {
            this.p = p;
            this.base = base;
            this.s = s;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return (int) Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long ms(String key) {
            try {
                return Long.parseLong(get(key));
            } catch (NumberFormatException e) {
                throw new Fail("0", "时间参数错误");
            }
        }

        /** The signed-in user: USER_ID/LICENSE_KEY or userid/licensekey; "16" when the key is not the user's current one. */
        User user() {
            String id = p.containsKey("USER_ID") ? get("USER_ID") : get("userid");
            String key = p.containsKey("USER_ID") ? get("LICENSE_KEY") : get("licensekey");
            User u = s.user(id);
            if (u == null || key.isEmpty() || !key.equals(u.licenseKey)) throw new Fail("16", "帐号异常,请重新登录");
            return u;
        }

        /** The user's car, or null for no car at all (the key left out, or the "0" placeholder car). */
        Car carOrNone(User u, String key) {
            return get(key).isEmpty() || "0".equals(get(key)) ? null : car(u, key);
        }

        /** One of the user's cars, by the id in the given parameter. */
        Car car(User u, String key) {
            String id = get(key);
            if (id.isEmpty()) throw new Fail("0", "没有车辆信息");
            Car c = s.car(id);
            if (c == null || !u.cars.contains(id)) throw new Fail("0", "车辆不存在");
            return c;
        }

        Box boxOf(Car c) {
            Box b = s.box(c.obd);
            if (b == null) throw new Fail("0", "该车辆没有绑定盒子");
            return b;
        }

        /** The box with this number, bound to one of the user's cars. */
        Box myBox(User u, String key) {
            Car c = s.carOfBox(get(key));
            if (c == null || !u.cars.contains(c.id)) throw new Fail("0", "盒子不存在");
            return s.box(c.obd);
        }

        String abs(String path) {
            return path == null || path.startsWith("http") ? path : base + path;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("STATUS_CODE", "1");
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> fail(String code, String msg) {
        return map("STATUS_CODE", code, "RESULT_MSG", msg, "CUSTMSG", msg);
    }

    /** Answers one endpoint; null when the path is not one. */
    static Map<String, Object> handle(String path, Req r) {
        Function<Req, Map<String, Object>> h = ROUTES.get(path);
        if (h == null) return null;
        try {
            return h.apply(r);
        } catch (Fail f) {
            return fail(f.code, f.getMessage());
        }
    }

    static void route(Function<Req, Map<String, Object>> h, String... paths) {
        for (String p : paths) ROUTES.put(p, h);
    }

    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }

    /** Sends (logs) a new SMS code, kept under each target (phone, user name or box number). */
    static void sendCode(State s, String phone, String... targets) {
        String code = randomDigits(6);
        for (String t : targets) {
            s.sms.put(t, code);
            s.smsTime.put(t, System.currentTimeMillis());
        }
        System.out.println("[backend] SMS to " + phone + " for " + String.join("/", targets) + ": " + code);
    }

    static boolean checkCode(State s, String target, String code) {
        Long at = s.smsTime.get(target);
        boolean ok = !code.isEmpty() && code.equals(s.sms.get(target)) && at != null && System.currentTimeMillis() - at < CODE_TTL;
        if (ok) s.sms.remove(target);
        return ok;
    }

    static String mask(String name) {
        return name != null && name.matches("\\d{11}") ? name.substring(0, 3) + "****" + name.substring(7) : name;
    }

    // ---- JSON shapes ----

    static Map<String, Object> userJson(Req r, User u) {
        return map("USER_ID", u.id, "USERNAME", u.username, "NICKNAME", u.nickname, "AVATAR", r.abs(u.avatar), "CAR_ID", u.carId,
                "LICENSE_KEY", u.licenseKey, "PROV", u.prov, "CITY", u.city, "TEL", u.tel, "SIGNATURE", u.signature, "RY_USERID", "", "RY_TOKEN", "");
    }

    static Map<String, Object> carJson(State s, Car c, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : CAR_KEYS) m.put(k, "");
        Box box = s.box(c.obd);
        Brand b = s.brand(c.brand);
        Series set = s.series(c.set);
        String model = s.modelName(c.model);
        List<String> ins = s.insurer(c.ins);
        long serv = box == null ? 0 : box.servDate, now = System.currentTimeMillis();
        int mile = s.mileage(c);
        String brand = b == null ? "" : b.name, setName = set == null ? "" : set.name, modelName = model == null ? "" : model;
        m.putAll(map("CAR_ID", c.id, "OWNER_ID", c.owner, "LICENCE", c.licence, "BRAND_ID", c.brand, "BRAND", brand, "SICON", b == null ? "" : b.logo,
                "SET_ID", c.set, "SET", setName, "MODEL_ID", c.model, "MODEL", modelName, "CARMODEL_NAME", brand + " " + setName + " " + modelName,
                "IS_OBD", box == null ? "0" : "1", "OBD", c.obd, "SERV_DATE", "" + serv, "SIM_DATE", "" + serv, "SERV", box == null ? "" : serv > now ? "0" : "3",
                "LEFT_DAYS", "" + Math.max(0, (serv - now) / DAY), "GAS", s.fuel(c.oil), "VIN", c.vin, "ENGINE_NUM", c.engine, "INS_ID", c.ins,
                "INS", ins == null ? "" : ins.get(1), "INS_TEL", ins == null ? "" : ins.get(2), "INS_NUM", c.insNum, "INSURANCE_DATE", c.insuranceDate,
                "CARLICENCE_DATE", c.licenceDate, "PRIVACY", c.privacy, "MILE", "" + mile, "LEFT_MILE", "" + (5000 - mile % 5000),
                "SCORE", "" + s.checkScore(c)));
        m.put("IS_DEFAULT_CAR", c.id.equals(u.carId) ? 1 : 0);
        return m;
    }

    /** The user's cars; a user without cars gets the "未设置" placeholder car with CAR_ID "0". */
    static List<Map<String, Object>> carsJson(State s, User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : u.cars) list.add(carJson(s, s.car(id), u));
        if (list.isEmpty()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : CAR_KEYS) m.put(k, "");
            m.putAll(map("CAR_ID", "0", "OWNER_ID", u.id, "BRAND", "未设置", "IS_OBD", "0", "PRIVACY", "0", "SERV_DATE", "0", "IS_DEFAULT_CAR", 1));
            list.add(m);
        }
        return list;
    }

    static Map<String, String> msgSet(State s, User u) {
        Map<String, String> m = new TreeMap<>((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
        for (int k : s.msgKeys) m.put("" + k, "1");
        m.putAll(u.msgSet);
        return m;
    }

    static Map<String, Object> tripRow(State s, Trip t, Car c, String province) {
        return map("TRACK_ID", t.id, "START_TIME", time(t.start, "HH:mm"), "END_TIME", time(t.end(), "HH:mm"), "START_PLACE", t.from,
                "END_PLACE", t.to, "MILEAGE", num(t.km, 1), "DRIVE_TIME", hm(t.min), "IDLE_TIME", hm(t.idle), "SPEED", num(t.avgSpeed(), 0),
                "MAX_SPEED", num(t.maxSpeed(), 0), "ENGINE_SPEED", "" + t.rpm(), "OIL", num(t.fuel, 2), "FUELPERKILO", num(t.fuel / t.km * 100, 1),
                "COST", num(t.fuel * s.price(c, province), 2), "SCORE", "" + t.score());
    }

    static Map<String, Object> evaluation(State s, Trip t, Car c) {
        int[] month = new int[3];
        long monthStart = YearMonth.from(new java.util.Date(t.start).toInstant().atZone(ZoneId.systemDefault())).atDay(1)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (Trip o : s.trips(c.id, monthStart, t.start + 1)) {
            month[0] += o.a;
            month[1] += o.b;
            month[2] += o.t;
        }
        int score = t.score();
        StringBuilder comment = new StringBuilder(score >= 90 ? "驾驶习惯优秀，继续保持！" : score >= 75 ? "驾驶习惯良好，仍有提升空间。" : "驾驶习惯有待改善，请平稳驾驶。");
        comment.append("\n本次行程急加速").append(t.a).append("次，急刹车").append(t.b).append("次，急转弯").append(t.t).append("次。");
        if (t.maxSpeed() > 120) comment.append("\n最高车速").append(num(t.maxSpeed(), 0)).append("km/h，已超速，请遵守限速。");
        if (t.idle > 8) comment.append("\n怠速时间").append(t.idle).append("分钟，长时间怠速既费油又伤车。");
        return ok("TRACK_ID", t.id, "DATE", time(t.start, "yyyy-MM-dd HH:mm"), "SCORE", "" + score, "OVERPERCENT", s.overPercent(score),
                "CHECKSCORE", "" + s.checkScore(c), "MAXSPEED", num(t.maxSpeed(), 0), "SPEED", num(t.avgSpeed(), 0), "ENGINESPEED", "" + t.rpm(),
                "FUELPERKILO", num(t.fuel / t.km * 100, 1), "CO2", num(t.fuel * 2.3, 2), "ACCELERATE", "" + t.a, "BRAKE", "" + t.b, "SHIFT", "" + t.t,
                "ACCELERATESUM", "" + month[0], "BRAKESUM", "" + month[1], "SHIFTSUM", "" + month[2], "COMMENT", comment.toString());
    }

    /** Where a box is now: {lng, lat, speed, direction, point index}; a running car moves along its latest trip every 3 s, a parked one stands at its end. */
    static double[] live(State s, Box box, Car c) {
        Trip latest = s.latest(c.id);
        if (latest == null) return new double[]{113.9436, 22.5405, 0, 0, 0};
        List<double[]> pts = latest.pts;
        int n = pts.size();
        int i = box.acc == 1 ? (int) ((System.currentTimeMillis() - s.loaded) / 3000 % n) : n - 1;
        return new double[]{pts.get(i)[0], pts.get(i)[1], box.acc == 1 ? pts.get(i)[2] : 0, heading(pts, i), i};
    }

    /** Heading in degrees from north at point i of a route: towards the next point, or the last leg's at the end. */
    static double heading(List<double[]> pts, int i) {
        int n = pts.size();
        double[] o = pts.get(i < n - 1 ? i : i - 1), q = pts.get(i < n - 1 ? i + 1 : i);
        return (Math.toDegrees(Math.atan2((q[0] - o[0]) * Math.cos(Math.toRadians(o[1])), q[1] - o[1])) + 360) % 360;
    }

    static double fuelPer100(State s, Car c) {
        Trip t = s.latest(c.id);
        return t == null ? 8 : t.fuel / t.km * 100;
    }

    static Map<String, Object> commentJson(Req r, Comment c, String viewer) {
        User u = r.s.user(c.user);
        return map("COMMENTARTICLE_ID", c.id, "ARTICLE_ID", c.article, "USER_ID", c.user, "REPLY_USER_ID", "", "CREATEDATE", c.time, "STATUS", 1,
                "SCOMMENT", c.text, "ILIKENUM", c.likes.size(), "USER_NAME", mask(c.userName != null ? c.userName : u == null ? "" : u.nickname),
                "REPLY_USER_NAME", "", "HEADPHOTO", u == null ? "" : r.abs(u.avatar), "LIKE_STATUS", c.likes.contains(viewer) ? 1 : 0);
    }

    static String articleImage(Article a, int n) {
        return "pic/article/" + a.id + "_" + n + ".png";
    }

    static Article article(Req r, String key) {
        Article a = r.s.article(r.num(key, -1));
        if (a == null) throw new Fail("20", "该信息可能被删除");
        return a;
    }

    static Comment comment(State s, String id) {
        for (Article a : s.articles) for (Comment c : a.list) if (c.id.equals(id)) return c;
        return null;
    }

    static String password(Req r, String key) {
        String p = r.p.getOrDefault(key, "");
        if (p.length() < 6) throw new Fail("2", "密码长度不能小于6");
        return p;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? parse(x[i]) : 0) - (i < y.length ? parse(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static int parse(String digits) {
        String d = digits.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    static Map<String, Object> energyMonth(Req r) {
        User u = r.user();
        Car c = r.car(u, "CAR_INFO_ID");
        YearMonth ym;
        try {
            ym = YearMonth.parse(r.get("YEAR_MONTH"));
        } catch (RuntimeException e) {
            throw new Fail("0", "月份格式错误");
        }
        long from = ym.atDay(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long to = ym.plusMonths(1).atDay(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        double price = r.s.price(c, u.prov), km = 0, fuel = 0, min = Double.MAX_VALUE;
        List<Map<String, Object>> days = new ArrayList<>();
        for (long day = from; day < to; day = State.startOfDay(day + DAY + 3600000L)) {
            List<Trip> trips = r.s.trips(c.id, day, State.startOfDay(day + DAY + 3600000L));
            if (trips.isEmpty()) continue;
            double dk = 0, df = 0;
            for (Trip t : trips) {
                dk += t.km;
                df += t.fuel;
            }
            km += dk;
            fuel += df;
            min = Math.min(min, df / dk * 100);
            days.add(map("DLASTRCDDT", "" + trips.get(0).end(), "DAYMILEAGE", num(dk, 1), "DAYHUNDREDG_ASVAL", num(df / dk * 100, 2),
                    "DAYGASVAL", num(df, 2), "DAYSCOST", num(df * price, 2)));
        }
        int n = Math.max(1, days.size());
        return ok("ALLMILEAGE", num(km, 1), "MILEAGE", num(km / n, 1), "HUNDREDG_ASVAL", num(km > 0 ? fuel / km * 100 : 0, 2),
                "HUNDREDG_MIN_VAL", num(days.isEmpty() ? 0 : min, 2), "ALLVAL", num(fuel, 2), "GASVAL", num(fuel / n, 2),
                "ALLSCOST", num(fuel * price, 2), "SCOST", num(fuel * price / n, 2), "ENERGYMONTH_LIST", days);
    }

    static {
        // ---- accounts ----
        route(r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Ad ad : r.s.ads)
                list.add(map("NAME", ad.name, "MEDIA_PATH", r.abs(ad.img), "TARGET_ID", "", "APPHREF", "", "FIRST_CLASS", "", "WEBHREF", "",
                        "SHOP_COMPID", "", "ACTION", ""));
            return ok("RESULT_DATA", list);
        }, "CommonService/getInitImages");

        route(r -> {
            User u = r.s.login(r.get("USERNAME"));
            if (u == null) throw new Fail("2", "用户不存在");
            if (!u.password.equals(r.p.getOrDefault("PASSWORD", ""))) throw new Fail("2", "用户名或密码错误");
            u.licenseKey = randomHex(32);
            return ok("USER", userJson(r, u), "CARS", carsJson(r.s, u), "MSG_SET", new Gson().toJson(msgSet(r.s, u)),
                    "CAR_LOGO_URL", r.base + "pic/carLogo/", "CUSTMSG", "登录成功");
        }, "User/signIn.action");

        route(r -> {
            String phone = r.get("PHONE");
            if (phone.isEmpty()) throw new Fail("15", "请输入手机号码");
            if (r.s.login(phone) != null) throw new Fail("2", "该手机号已注册");
            sendCode(r.s, phone, phone);
            return ok();
        }, "User/getRegVerifyCode");

        route(r -> {
            String phone = r.get("PHONE");
            if (phone.isEmpty() || r.get("VERIFY_CODE").isEmpty()) throw new Fail("15", "请确认是否填写正确");
            String code = r.s.sms.get(phone);
            if (!checkCode(r.s, phone, r.get("VERIFY_CODE"))) throw new Fail("2", "短信验证码不正确或已过期");
            r.s.sms.put(phone, code); // kept until UserRegister: after a form error the app checks the same code again
            r.s.verified.put(phone, System.currentTimeMillis());
            return ok();
        }, "CUser/checkVerifyCode.action");

        route(r -> {
            String phone = r.get("PHONE");
            if (r.s.login(phone) != null) throw new Fail("2", "该手机号已注册");
            Long at = r.s.verified.get(phone);
            if (at == null || System.currentTimeMillis() - at > CODE_TTL) throw new Fail("2", "请先验证手机号码");
            User u = new User();
            int id = 1000;
            for (User o : r.s.users) id = Math.max(id, Integer.parseInt(o.id));
            u.id = "" + (id + 1);
            u.username = u.tel = phone;
            u.password = password(r, "PASSWORD");
            u.nickname = "车友" + phone.substring(Math.max(0, phone.length() - 4));
            u.city = r.get("CITY");
            u.prov = "";
            u.avatar = "pic/avatar/" + u.id + ".png";
            u.signature = "";
            u.carId = "0";
            r.s.users.add(u);
            r.s.verified.remove(phone);
            r.s.sms.remove(phone);
            return ok("USER_ID", u.id);
        }, "User/UserRegister");

        route(r -> {
            User u = r.s.login(r.get("USERNAME"));
            if (u == null) throw new Fail("2", "用户不存在");
            sendCode(r.s, u.tel, r.get("USERNAME"), u.tel);
            return ok();
        }, "CUser/getVerifyCodeByUsername.action");

        route(r -> {
            String name = r.get("USERNAME");
            if (r.s.login(name) == null) throw new Fail("2", "用户不存在");
            if (!checkCode(r.s, name, r.get("VERIFY_CODE"))) throw new Fail("2", "验证码不正确或已过期");
            String token = randomHex(16);
            r.s.tokens.put(name, token);
            return ok("VERIFY_CODE", token);
        }, "CUser/checkVerifyCodeByUsername.action");

        route(r -> {
            String name = r.get("USERNAME");
            User u = r.s.login(name);
            if (u == null || r.get("VERIFY_CODE").isEmpty() || !r.get("VERIFY_CODE").equals(r.s.tokens.get(name)))
                throw new Fail("2", "验证已失效，请重新获取验证码");
            u.password = password(r, "PASSWORD");
            u.licenseKey = "";
            r.s.tokens.remove(name);
            return ok();
        }, "CUser/updateNewPwdByUsername.action");

        route(r -> {
            User u = r.s.user(r.get("USER_ID"));
            if (u != null && !u.licenseKey.isEmpty() && u.licenseKey.equals(r.get("LICENSE_KEY"))) u.licenseKey = "";
            return ok();
        }, "CUser/Logout");

        route(r -> {
            User u = r.user();
            if ("5".equals(r.get("ITYPE"))) {
                if (r.get("CITY").isEmpty()) throw new Fail("2", "请选择城市");
                u.city = r.get("CITY");
                u.prov = r.get("PROVINCE");
            } else if ("2".equals(r.get("ITYPE"))) {
                if (r.get("SNICKNAME").isEmpty()) throw new Fail("2", "昵称不能为空");
                u.nickname = r.get("SNICKNAME");
            } else {
                throw new Fail("0", "不支持的修改类型");
            }
            return ok();
        }, "CUser/UpdateUserInfo");

        route(r -> {
            User u = r.user();
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(r.get("IMAGE"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) throw new Fail("2", "图片数据错误");
            u.avatar = "upload/avatar/" + u.id + "_" + r.s.nextId() + ".jpg";
            r.s.uploads.put(u.avatar, image);
            return ok("AVATAR", r.abs(u.avatar));
        }, "CUser/UploadImageBase64.action");

        route(r -> {
            User u = r.user();
            if (!u.password.equals(r.p.getOrDefault("OLD_PASSWORD", ""))) throw new Fail("2", "原密码错误");
            u.password = password(r, "NEW_PASSWORD");
            return ok();
        }, "CUser/UpdateUserPwd");

        route(r -> {
            User u = r.user();
            String phone = r.get("PHONE");
            if (phone.isEmpty()) throw new Fail("15", "请输入手机号码");
            User other = r.s.login(phone);
            if (other != null && other != u) throw new Fail("2", "该手机号已被绑定");
            sendCode(r.s, phone, phone);
            return ok();
        }, "CUser/getVerifyCode.action");

        route(r -> {
            User u = r.user();
            String phone = r.get("PHONE");
            if (!checkCode(r.s, phone, r.get("VERIFY_CODE"))) throw new Fail("2", "短信验证码不正确或已过期");
            u.tel = phone;
            return ok("TEL", phone);
        }, "CUser/updateUserPhone.action");

        route(r -> {
            User u = r.get("USER_ID").isEmpty() ? null : r.user();
            if (r.get("CONTENT").isEmpty() || r.get("EMAIL").isEmpty()) throw new Fail("2", "请填写反馈内容和联系方式");
            r.s.feedback.add(map("USER_ID", u == null ? "" : u.id, "EMAIL", r.get("EMAIL"), "CONTENT", r.get("CONTENT"),
                    "TIME", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
            return ok();
        }, "SystemSet/addFeedback.action");

        route(r -> {
            State.Version v = r.s.version;
            if (compareVersions(v.version, r.get("VERSION")) <= 0) throw new Fail("0", "已是最新版本");
            return ok("VERSION", v.version, "TITLE", v.title, "CONTENT", v.content, "CONFIRMBTN", v.confirm, "CANCELBTN", v.cancel,
                    "IS_RAPE", v.force, "LINK", r.abs("download/CarNT-" + v.version + ".apk"));
        }, "Version/updateVersion.action");

        route(r -> {
            User u = r.user();
            try {
                for (JsonElement e : JsonParser.parseString(r.get("MSGSET_LIST")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    u.msgSet.put("" + Integer.parseInt(o.get("IKEY").getAsString()), o.get("ISTATUS").getAsString());
                }
            } catch (RuntimeException e) {
                throw new Fail("0", "设置格式错误");
            }
            return ok();
        }, "MsgCenter/SetMesssageSet");

        // ---- cars ----
        route(r -> ok("CARS", carsJson(r.s, r.user()), "CAR_LOGO_URL", r.base + "pic/carLogo/"), "User/getCars");

        route(r -> {
            User u = r.user();
            u.carId = r.car(u, "CAR_INFO_ID").id;
            return ok();
        }, "CUser/UpdateUseCar");

        route(r -> {
            User u = r.user();
            if (r.get("CAR_NUMBER").isEmpty()) throw new Fail("2", "请输入车牌号码");
            Box box = r.s.box(r.get("OBD_NUMBER"));
            if (box == null) throw new Fail("2", "盒子编号不存在");
            if (r.s.carOfBox(box.obd) != null) throw new Fail("2", "该盒子已绑定其他车辆");
            Car c = new Car();
            c.id = r.s.nextId();
            c.owner = u.id;
            c.obd = box.obd;
            c.privacy = "0";
            updateCar(r, c, true);
            r.s.cars.add(c);
            u.cars.add(c.id);
            u.carId = c.id;
            return ok("CAR_ID", c.id);
        }, "Car/AddCar");

        route(r -> {
            User u = r.user();
            Car c = r.car(u, "CAR_INFO_ID");
            updateCar(r, c, c.owner.equals(u.id));
            return ok();
        }, "Car/UpdateCar");

        route(r -> {
            User u = r.user();
            Car c = r.car(u, r.get("CAR_INFO_ID").isEmpty() ? "CAR_ID" : "CAR_INFO_ID");
            if (c.id.equals(u.carId)) throw new Fail("2", "当前选择车辆不能删除");
            if (c.owner.equals(u.id)) {
                r.s.cars.remove(c);
                for (User o : r.s.users) {
                    o.cars.remove(c.id);
                    if (c.id.equals(o.carId)) o.carId = o.cars.isEmpty() ? "0" : o.cars.get(0);
                }
            } else {
                u.cars.remove(c.id);
            }
            return ok();
        }, "Car/DeleteCar", "TempCar/deleteTempCar");

        route(r -> {
            User u = r.user();
            Car c = r.car(u, "CAR_ID");
            if (!c.obd.isEmpty()) throw new Fail("2", "该车辆已绑定盒子");
            Box box = r.s.box(r.get("OBD_ID"));
            if (box == null) throw new Fail("2", "盒子编号不存在");
            if (r.s.carOfBox(box.obd) != null) throw new Fail("2", "该盒子已绑定其他车辆");
            if (!box.pwd.equals(r.p.getOrDefault("OBD_PWD", ""))) throw new Fail("2", "盒子密码错误");
            c.obd = box.obd;
            return ok();
        }, "TempCar/tmepCarTransform");

        route(r -> {
            User u = r.user();
            Box box = r.s.box(r.get("OBD_ID"));
            if (box == null) throw new Fail("2", "盒子编号不存在");
            Car bound = r.s.carOfBox(box.obd);
            if (bound != null && !u.cars.contains(bound.id)) throw new Fail("2", "该盒子已绑定其他车辆");
            if (!box.pwd.equals(r.p.getOrDefault("PASSWORD", "").trim())) throw new Fail("2", "盒子密码错误");
            return ok();
        }, "CNTPwd/validateCNTPwd.action");

        route(r -> {
            User u = r.user();
            Box box = r.myBox(u, "OBD_ID");
            sendCode(r.s, u.tel, box.obd);
            return ok();
        }, "CNTPwd/getVerifyCodeByCNT.action");

        route(r -> {
            User u = r.user();
            Box box = r.myBox(u, "OBD_ID");
            if (!checkCode(r.s, box.obd, r.get("VERIFY_CODE"))) throw new Fail("2", "验证码不正确或已过期");
            box.pwd = password(r, "PASSWORD");
            return ok();
        }, "CNTPwd/updateNewPwdByCNT.action");

        route(r -> {
            User u = r.user();
            Box box = r.myBox(u, "OBD_ID");
            if (!box.pwd.equals(r.p.getOrDefault("OLD_PASSWORD", ""))) throw new Fail("2", "原密码错误");
            box.pwd = password(r, "NEW_PASSWORD");
            return ok();
        }, "CNTPwd/modifyCNTPwd.action");

        route(r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (List<String> i : r.s.insurers) list.add(map("INS_ID", i.get(0), "INS", i.get(1), "INS_TEL", i.get(2)));
            return ok("RESULT_DATA", list);
        }, "InsurCopy/getInsurCopyList");

        route(r -> brands(r, false), "Car/getCarBrand20.action");
        route(r -> brands(r, true), "CarBaseAction/getHotCarBrand");

        route(r -> {
            Brand b = r.s.brand(r.get("BRANDID"));
            if (b == null) throw new Fail("2", "品牌不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Series s : b.sets) list.add(map("ID", s.id, "CNNAME", s.name, "INITIAL", s.initial));
            return ok("RESULT_DATA", list);
        }, "Car/getCarSet20.action");

        route(r -> {
            Series s = r.s.series(r.get("SETID"));
            if (s == null) throw new Fail("2", "车系不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (List<String> m : s.models) list.add(map("ID", m.get(0), "CNNAME", m.get(1), "INITIAL", s.initial));
            return ok("RESULT_DATA", list);
        }, "Car/getCarModel20.action");

        // ---- renewal ----
        route(r -> {
            User u = r.user();
            if (!r.get("CAR_INFO_ID").isEmpty()) r.boxOf(r.car(u, "CAR_INFO_ID"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Package k : r.s.packages)
                list.add(map("PACKAGE_ID", k.id, "SUBJECT", k.subject, "SERVICE_DAYS", k.days, "PRICE", k.price, "OLD_PRICE_DESC", k.old,
                        "NEW_PRICE_DESC", "现价" + num(k.price, 0) + "元"));
            return ok("RESULT_DATA", list);
        }, "Alipay/getPaymentPackages.action");

        route(r -> {
            User u = r.user();
            Car c = r.car(u, "CAR_INFO_ID");
            r.boxOf(c);
            State.Package k = r.s.pkg(r.num("PACKAGE_ID", -1));
            if (k == null) throw new Fail("2", "套餐不存在");
            int qty = r.num("QUANTITY", 0);
            if (qty < 1) throw new Fail("2", "请选择套餐数量");
            double fee = k.price * qty;
            if (!r.get("TOTAL_FEE").isEmpty() && Math.abs(Double.parseDouble(r.get("TOTAL_FEE")) - fee) > 0.01) throw new Fail("2", "订单金额不符");
            Payment p = new Payment();
            p.id = r.s.nextId();
            p.car = c.id;
            p.user = u.id;
            p.pkg = k.id;
            p.qty = qty;
            p.fee = fee;
            p.payWay = r.num("PAY_WAY", 1);
            p.created = System.currentTimeMillis();
            r.s.payments.add(p);
            return ok("PAYMENT_ID", p.id, "SUBJECT", k.subject, "TOTAL_FEE", num(fee, 2), "BODY", k.subject + " x" + qty + " (" + c.licence + ")",
                    "NOTIFY_URL", r.base + "Alipay/alipayNotify.action", "PREPAY_ID", "wx" + p.id + randomHex(12));
        }, "Alipay/createPaymentRecord.action");

        route(r -> {
            User u = r.user();
            Car c = r.car(u, "CAR_INFO_ID");
            List<Payment> all = new ArrayList<>();
            for (Payment p : r.s.payments) if (p.car.equals(c.id)) all.add(0, p);
            all.sort((a, b) -> Long.compare(b.created, a.created));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Payment p : page(all, r.num("PAGE_NO", 1), 10))
                list.add(map("PAYMENT_ID", p.id, "ALIPAY_ID", p.alipayId, "SUBJECT", r.s.pkg(p.pkg).subject, "QUANTITY", "" + p.qty,
                        "TOTAL_FEE", num(p.fee, 2), "STATUS", p.status, "CREATE_DATE", time(p.created, "yyyy-MM-dd HH:mm:ss"), "START_DATE", p.start,
                        "END_DATE", p.end, "NEED_INVOICE", p.paid && !p.invoiced ? "1" : "0"));
            return ok("RESULT_DATA", list, "RECORD_NUM", "" + all.size());
        }, "Alipay/getPaymentRecords.action");

        route(r -> {
            User u = r.user();
            Payment p = null;
            for (Payment o : r.s.payments) if (o.id.equals(r.get("PAYMENT_ID")) && u.cars.contains(o.car)) p = o;
            if (p == null) throw new Fail("2", "订单不存在");
            if (!p.paid) throw new Fail("2", "订单未支付，不能开具发票");
            if (p.invoiced) throw new Fail("2", "该订单已申请过发票");
            Map<String, Object> inv = new LinkedHashMap<>();
            for (String k : new String[]{"INVOICE_TYPE", "INVOICE_TITLE", "INVOICE_NAME", "RECEIVER_NAME", "RECEIVER_ADDRESS", "RECEIVER_ZIPCODE",
                    "RECEIVER_PHONE", "INVOICE_CONTENT"}) {
                if (r.get(k).isEmpty() && !k.equals("INVOICE_CONTENT")) throw new Fail("2", "请填写完整的发票信息");
                inv.put(k, r.get(k));
            }
            p.invoiceData = inv;
            p.invoiced = true;
            return ok();
        }, "Alipay/updatePaymentInvoice.action");

        // ---- box data ----
        route(r -> {
            User u = r.user();
            Car c = r.car(u, "carinfoid");
            if (r.boxOf(c).acc == 0) throw new Fail("2", "车辆没有启动，请在车辆启动的状态下查询！");
            Map<String, Object> m = ok();
            Map<String, Object> count = new LinkedHashMap<>();
            for (String sys : SYSTEMS) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (List<String> f : c.faults)
                    if (f.get(0).equals(sys)) list.add(map("ERROR_CODE", f.get(1), "ERROR_DESCRIPTION", f.get(2), "ERROR_DETAIL", f.get(3)));
                if (!list.isEmpty()) m.put(sys + "_LIST", list);
                count.put(sys, list.isEmpty() ? "" : "" + list.size());
            }
            m.put("ERROR_COUNT", count);
            return m;
        }, "CErrorCode/checkCarErrorCode.action");

        route(r -> {
            User u = r.user();
            Car c = r.carOrNone(u, "CAR_INFO_ID");
            long from, to;
            try {
                from = State.parseDay(r.get("STARTDATE"));
                to = State.parseDay(r.get("ENDDATE")) + DAY;
            } catch (RuntimeException e) {
                throw new Fail("0", "日期格式错误");
            }
            String province = r.get("SECONOMIZE").isEmpty() ? u.prov : r.get("SECONOMIZE");
            double km = 0, fuel = 0, max = 0;
            long ms = 0;
            for (Trip t : c == null ? new ArrayList<Trip>() : r.s.trips(c.id, from, to)) {
                km += t.km;
                fuel += t.fuel;
                ms += t.min * 60000L;
                max = Math.max(max, t.maxSpeed());
            }
            double[] p = r.s.prices(province);
            return ok("SMILEAGE", num(km, 1), "SDRIVE_TIME", "" + ms, "SGASVAL", num(fuel, 2), "SHUNDRED_GASVAL", num(km > 0 ? fuel / km * 100 : 0, 2),
                    "SMAXSPEED", num(max, 0), "SCOST", num(fuel * r.s.price(c, province), 2), "CO2", num(fuel * 2.3, 2),
                    "OIL_LABEL", "0#,90#,93#,97#", "0#", num(p[0], 2), "90#", num(p[1], 2), "93#", num(p[2], 2), "97#", num(p[3], 2), "province", province);
        }, "Ener/Energy");

        route(Api::energyMonth, "Ener/EnergyMonth", "Ener/getCarStatisticsByMonth");

        route(r -> {
            User u = r.user();
            Box box = r.myBox(u, "obdId");
            Car c = r.s.carOfBox(box.obd);
            double[] at = live(r.s, box, c);
            double per100 = fuelPer100(r.s, c);
            return ok("ACC", "" + box.acc, "speed", num(at[2], 0), "engineSpeed", "" + (box.acc == 1 ? Math.round(800 + at[2] * 28) : 0),
                    "waterTemperature", num(box.water, 0), "mileage", "" + r.s.mileage(c), "allOil", num(box.tank, 0),
                    "remainingOil", num(box.fuelLeft, 1), "fuelPerKilometer", num(per100, 1), "mileageCanRun", num(box.fuelLeft / per100 * 100, 0));
        }, "CarDashBoard/queryCarDashBoard.action");

        route(r -> {
            User u = r.user();
            Car c = r.car(u, "carinfoid");
            Box box = r.boxOf(c);
            double[] at = live(r.s, box, c);
            Map<String, Object> m = ok("PLACE", num(at[0], 6) + "," + num(at[1], 6), "DIRECTION", num(at[3], 1));
            if ("need".equals(r.get("needPlaceName"))) {
                Trip t = r.s.latest(c.id);
                String to = t == null ? "南山区" : t.to;
                // like a reverse look-up, the name changes as the car moves on: the way left to its destination
                String left = t == null ? "" : "，还有" + num(t.km * (t.pts.size() - 1 - at[4]) / (t.pts.size() - 1), 1) + "公里";
                m.put("NAME", box.acc == 1 ? "行驶中，前往" + to + left : "深圳市" + to + "附近");
            }
            return m;
        }, "CCurrentPlace/getCarCurrentPlace.action");

        route(r -> {
            Box box = r.myBox(r.user(), "obdId");
            return ok("DEFEND_STATUS", "" + box.defend, "OIL_STATUS", "" + box.oil, "BATTERY_STATUS", "" + box.battery, "ACC_STATUS", "" + box.acc);
        }, "CarControl/carControlStatus.action");

        route(r -> {
            User u = r.user();
            Car c = r.car(u, "carinfoid");
            Trip t = r.get("TRACK_ID").isEmpty() ? r.s.latest(c.id) : null;
            for (Trip o : r.s.trips(c.id, 0, Long.MAX_VALUE)) if (o.id.equals(r.get("TRACK_ID"))) t = o;
            if (t == null) throw new Fail("0", "暂无行程数据");
            return evaluation(r.s, t, c);
        }, "Evaluation/evaluation.action");

        route(r -> {
            User u = r.user();
            Car c = r.car(u, "CAR_INFO_ID");
            long day = State.startOfDay(r.ms("DATE"));
            List<Trip> trips = r.s.trips(c.id, day, State.startOfDay(day + DAY + 3600000L));
            Trip best = null;
            for (Trip t : trips) if (best == null || t.score() > best.score()) best = t;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Trip t : page(trips, r.num("PAGE_NO", 1), 10)) rows.add(tripRow(r.s, t, c, u.prov));
            return ok("RUNNINGTRACK_LIST", rows, "HIGHEST_SCORE", best == null ? "0" : "" + best.score(),
                    "HIGHEST_OVERPERCENT", best == null ? "0%" : r.s.overPercent(best.score()),
                    "HIGHEST_DATE", best == null ? State.date(day) : time(best.start, "yyyy-MM-dd HH:mm"));
        }, "Evaluation/evaluationHistory.action");

        route(r -> {
            User u = r.user();
            Car c = r.car(u, "CAR_INFO_ID");
            Trip t = null;
            for (Trip o : r.s.trips(c.id, 0, Long.MAX_VALUE)) if (o.id.equals(r.get("TRACK_ID"))) t = o;
            if (t == null) throw new Fail("0", "行程不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            int n = t.pts.size();
            for (int i = 0; i < n; i++) {
                double[] p = t.pts.get(i);
                list.add(map("COORDI_NATE", num(p[0], 6) + "," + num(p[1], 6), "DIRECTION", num(heading(t.pts, i), 1), "SPEED", num(p[2], 0),
                        "SPEEDUP", t.events[i][0] ? "1" : "0", "BRAKE", t.events[i][1] ? "1" : "0", "SHIFT", t.events[i][2] ? "1" : "0",
                        "CREATE_TIME", time(t.start + (long) i * t.min * 60000L / (n - 1), "yyyy-MM-dd HH:mm:ss")));
            }
            return ok("COORDINATE_LIST", list);
        }, "Car/Coordinate");

        route(r -> {
            User u = r.user();
            Car c = r.carOrNone(u, "CAR_INFO_ID");
            long day = State.startOfDay(r.ms("SSTART_DATE"));
            List<Trip> trips = c == null ? new ArrayList<>() : r.s.trips(c.id, day, State.startOfDay(day + DAY + 3600000L));
            double km = 0, fuel = 0;
            int min = 0;
            for (Trip t : trips) {
                km += t.km;
                fuel += t.fuel;
                min += t.min;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Trip t : page(trips, r.num("PAGENO", 1), r.num("LIMIT", 10))) rows.add(tripRow(r.s, t, c, u.prov));
            return ok("ALL_MILEAGE", num(km, 1), "ALL_OIL", num(fuel, 2), "ALL_COST", num(fuel * r.s.price(c, u.prov), 2), "ALL_DRIVE_TIME", hm(min),
                    "ALL_SPEED", num(min > 0 ? km * 60 / min : 0, 0), "ALL_FUELPERKILO", num(km > 0 ? fuel / km * 100 : 0, 1), "RUNNINGTRACK_LIST", rows);
        }, "Car/Trajectory");

        // ---- messages ----
        // Sent messages of one car (carinfoid) or all the user's cars, newest first, 10 a page; by key only those of
        // that key, and below the UNDER_ID cursor when one is given.
        route(r -> {
            User u = r.user();
            Set<String> cars = r.get("carinfoid").isEmpty() ? new TreeSet<>(u.cars) : Set.of(r.car(u, "carinfoid").id);
            int key = r.num("key", -1), under = r.num("UNDER_ID", Integer.MAX_VALUE);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Msg m : r.s.messages)
                if (cars.contains(m.car) && (key < 0 || m.key == key) && Integer.parseInt(m.id) < under && m.time <= System.currentTimeMillis())
                    all.add(0, map("ID", m.id, "KEY", m.key, "CONTENT", m.text, "SENDDATE", time(m.time, "yyyy-MM-dd HH:mm")));
            return ok("RESULT_DATA", page(all, r.num("pageNo", 1), 10));
        }, "CNotification/newPageAllNotification.action", "CNotification/pageNotificationByKey.action");

        route(r -> {
            User u = r.user();
            Set<String> ids = new TreeSet<>();
            try {
                for (JsonElement e : JsonParser.parseString(r.get("ID_ARRAY")).getAsJsonArray()) ids.add(e.getAsString());
            } catch (RuntimeException e) {
                ids.clear();
            }
            if (ids.isEmpty()) throw new Fail("2", "请选择要删除的消息");
            r.s.messages.removeIf(m -> ids.contains(m.id) && u.cars.contains(m.car));
            return ok();
        }, "CNotification/deleteNotificationById.action");

        // ---- articles ----
        route(r -> {
            int pageNo = r.num("PAGE_NO", 1);
            List<Article> large = new ArrayList<>(), small = new ArrayList<>();
            for (Article a : r.s.articles) (a.large ? large : small).add(a);
            large.sort((a, b) -> Long.compare(b.time, a.time));
            small.sort((a, b) -> Long.compare(b.time, a.time));
            return ok("URL", r.base, "LARGE_ACTIVITY", surprise(page(large, pageNo, 2), "LARGE"), "SMALL_ACTIVITY", surprise(page(small, pageNo, 4), "SMALL"));
        }, "ServDetail/discoverSurprise");

        route(r -> {
            Article a = article(r, "ART_ID");
            a.clicks++;
            User viewer = r.s.user(r.get("USER_ID"));
            boolean fan = viewer != null && viewer.licenseKey.equals(r.get("LICENSE_KEY")) && a.fans.contains(viewer.id);
            return ok("ART_ID", a.id, "SUBJECT", a.subject, "AUTHOR", a.author, "CONTENT", a.content, "CREATE_TIME", a.time, "IS_COLLECT", fan ? "1" : "0",
                    "COMP_ID", "0", "SHOP_NAME", "", "SERV_PHONE", "", "ADDRESS", "", "SHARE_URL", r.base + "Article/share.jsp?id=" + a.id,
                    "SHARE_IMG", r.abs(articleImage(a, 1)));
        }, "Article/getArticleDetail");

        route(r -> {
            Article self = article(r, "ARTICLE_ID");
            List<Article> all = new ArrayList<>(r.s.articles);
            all.remove(self);
            all.sort((a, b) -> Long.compare(b.time, a.time));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Article a : page(all, 1, 5))
                list.add(map("ARTICLE_ID", "" + a.id, "SUBJECT", a.subject, "IMG_URL", r.abs(articleImage(a, 1)), "CREATEDATE", a.time));
            return ok("RESULT_DATA", list);
        }, "Article/newestArticle");

        route(r -> {
            Article a = article(r, "ARTICLE_ID");
            int max = r.num("MAX_ID", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = a.list.size() - 1; i >= 0 && list.size() < 10; i--) {
                Comment c = a.list.get(i);
                if (max <= 0 || Integer.parseInt(c.id) < max) list.add(commentJson(r, c, r.get("USER_ID")));
            }
            return ok("RESULT_DATA", list, "COMMENT_TOTAL", a.list.size());
        }, "CommentArticle/commentArticleList");

        route(r -> {
            User u = r.s.user(r.get("USER_ID"));
            if (u == null) throw new Fail("2", "请先登录");
            Article a = article(r, "ARTICLE_ID");
            if (r.get("COMMENT").isEmpty()) throw new Fail("2", "评论内容不能为空");
            Comment c = new Comment();
            int id = 0;
            for (Article o : r.s.articles) for (Comment oc : o.list) id = Math.max(id, Integer.parseInt(oc.id));
            c.id = "" + (id + 1);
            c.article = "" + a.id;
            c.user = u.id;
            c.userName = r.get("USER_NAME").isEmpty() ? u.username : r.get("USER_NAME");
            c.text = r.get("COMMENT");
            c.time = System.currentTimeMillis();
            a.list.add(c);
            return ok("COMMENT_ID", c.id);
        }, "CommentArticle/addCommentArticle");

        route(r -> {
            User u = r.s.user(r.get("USER_ID"));
            if (u == null) throw new Fail("2", "请先登录");
            Comment c = comment(r.s, r.get("COMMENTARTICLE_ID"));
            if (c == null) throw new Fail("2", "评论不存在");
            if (!c.likes.remove(u.id)) c.likes.add(u.id);
            return ok("ILIKENUM", c.likes.size(), "LIKE_STATUS", c.likes.contains(u.id) ? 1 : 0);
        }, "CommentArticle/likeCommentArticle");

        route(r -> {
            User u = r.user();
            Article a = article(r, "ART_ID");
            if (!a.fans.remove(u.id)) a.fans.add(u.id);
            return ok("IS_COLLECT", a.fans.contains(u.id) ? 1 : 0);
        }, "UserFavorite/addArticleFavorite");
    }

    /** Applies the car fields a request carries (Car/AddCar, Car/UpdateCar from either editor). */
    static void updateCar(Req r, Car c, boolean owner) {
        if (!r.get("CAR_NUMBER").isEmpty()) c.licence = r.get("CAR_NUMBER");
        if (r.s.brand(r.get("CARBRAND_ID")) != null) c.brand = r.get("CARBRAND_ID");
        if (r.s.series(r.get("CARSET_ID")) != null) c.set = r.get("CARSET_ID");
        if (r.s.modelName(r.get("CARMODEL_ID")) != null) c.model = r.get("CARMODEL_ID");
        if (!r.get("ENGINE_NUM").isEmpty()) c.engine = r.get("ENGINE_NUM");
        if (!r.get("CAR_VIN").isEmpty()) c.vin = r.get("CAR_VIN");
        if (r.num("OIL_TYPE", 0) > 0) c.oil = r.num("OIL_TYPE", 0);
        if (owner && !r.get("PRIVACY").isEmpty()) c.privacy = "1".equals(r.get("PRIVACY")) ? "1" : "0";
        if (r.p.containsKey("INS_ID")) c.ins = r.get("INS_ID");
        if (r.p.containsKey("INS_NUM")) c.insNum = r.get("INS_NUM");
        for (String k : new String[]{"INSURANCE_DATE", "INSUR_DATE"}) if (r.p.containsKey(k)) c.insuranceDate = r.get(k);
        for (String k : new String[]{"CARLICENCE_DATE", "CAR_LICENSE_DATE"}) if (r.p.containsKey(k)) c.licenceDate = r.get(k);
    }

    static Map<String, Object> brands(Req r, boolean hotOnly) {
        List<Brand> all = new ArrayList<>(r.s.brands);
        all.sort((a, b) -> a.initial.compareTo(b.initial));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Brand b : all) if (b.hot || !hotOnly) list.add(map("ID", b.id, "CNNAME", b.name, "INITIAL", b.initial, "LOGO", b.logo));
        return ok("RESULT_DATA", list, "CAR_BRAND_URL", r.base + "pic/carLogo/");
    }

    /** Discover items: id, title, imgPath[{one,two,three}], createTime, creator, clicks and their findType. */
    static List<Map<String, Object>> surprise(List<Article> articles, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Article a : articles)
            list.add(map("id", a.id, "title", a.subject, "imgPath", List.of(map("one", articleImage(a, 1), "two", articleImage(a, 2), "three", articleImage(a, 3))),
                    "createTime", a.time, "creator", a.author, "clicks", a.clicks, "findType", type));
        return list;
    }

    /** The car-control socket: one JSON request, one JSON reply (queryEnvironment, setDefend, releaseDefend). */
    static String socket(State s, String line) {
        Map<String, Object> reply;
        try {
            JsonObject o = JsonParser.parseString(line).getAsJsonObject();
            Map<String, String> p = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            Req r = new Req(p, "", s);
            Box box = r.myBox(r.user(), "obdId");
            String op = r.get("opcode");
            if ("queryEnvironment".equals(op)) {
                if (box.acc == 0) throw new Fail("2", "车辆没有启动，无法读取发动机数据");
                double speed = live(s, box, s.carOfBox(box.obd))[2];
                reply = ok("engineLoad", num(18 + speed / 3, 0), "inletTemperature", num(box.inlet, 0), "waterTemperature", num(box.water, 0),
                        "throttleOpeningDegree", num(4 + speed / 4, 0), "batteryVoltage", num(box.voltage, 1), "fireAngle", num(box.fireAngle, 0));
            } else if ("setDefend".equals(op) || "releaseDefend".equals(op)) {
                box.defend = "setDefend".equals(op) ? 1 : 0;
                reply = ok("DEFEND_STATUS", "" + box.defend);
            } else {
                throw new Fail("0", "未知指令");
            }
        } catch (Fail f) {
            reply = fail(f.code, f.getMessage());
        } catch (RuntimeException e) {
            reply = fail("0", "请求格式错误");
        }
        return new Gson().toJson(reply);
    }
}
