// Stand-in backend for tests and runs (not the real service): its in-memory state and seed data.
// Seed: accounts 13800138000 (admin of card 860000000000001) and 13900139000 (a pending application
// to it), both with password 123456; school s1 (2 grades x 2 classes, a circle and a polygon fence);
// cards ...001 (student, admin), ...002 (student, no admin), ...003 (no student, offline).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory state of the stub backend: small nested record classes model accounts, schools,
 * devices and everything hung off a device, and the fields below hold them keyed by id, imei or in
 * insertion order. The constructor runs seed(), which empties every collection, resets the id
 * counter and rebuilds the fixtures through factory helpers (account, device, student, bind,
 * alarm, notice) that each register what they create. The lookup helpers at the end scan linearly
 * and return the first match in insertion order, or null or an empty list when nothing matches.
 */
class Store {
    static class Account { String userId, phone, pwdMd5; long createdAt; }
    static class Captcha { String code, purpose; long expiresAt; }
    static class Clazz { String gradeId, classId, name; }
    static class Grade { String gradeId, name; List<Clazz> classes = new ArrayList<>(); }
    /**
     * In seed the circle fence uses lat, lng and radius, while the polygon fills points with {lat,
     * lng} pairs and keeps radius at 0.
     */
    static class Fence { String type, geozoneName, address; double lat, lng; int radius, scale; List<double[]> points = new ArrayList<>(); }
    static class School { String schoolId, schoolName; List<Grade> grades = new ArrayList<>(); List<Fence> fences = new ArrayList<>(); }
    static class Fix { double lat, lng; String posType, time, addr; }
    static class Student {
        String studentId, studentName, nickName = "", sex, sim = "", photoAddr = "", schoolId, gradeId, classId,
                studentNumber = "", guardian = "", guardianPhone = "";
    }
    static class Zone { String geozoneId, geozoneName, mapType, alarmStatus, address; double lat, lng; int radius, scale; }
    static class Period { String days, indexs, startTime, endTime; }
    static class Alarm { String id, category, alarmType, pushTime, address, title, content; double lat, lng; Set<String> readBy = new HashSet<>(); }
    static class Notice { String id, schoolId, classId, type, title, content, courseName, teacherName, createTime, photoAddr; Set<String> readBy = new HashSet<>(); }
    static class Temp { String temperature, createTime; }
    static class IdCard { String name, number_id; int type, status; }
    /**
     * status and electricity defaults are overwritten by device(); fix always ends up as the
     * newest entry of history.
     */
    static class Device {
        String imei, schoolId, status = "online", endtime, invl = "60", stealthState = "0", usageStatus = "normal";
        int electricity = 80;
        boolean judgeThings;
        Fix fix;
        List<Fix> history = new ArrayList<>();
        Deque<Fix> pending = new ArrayDeque<>();
        Student student;
        IdCard idCard;
        Map<String, List<String>> slots = new HashMap<>();
        List<Zone> zones = new ArrayList<>();
        List<Period> periods = new ArrayList<>();
        Map<String, Integer> alarmSwitch = new LinkedHashMap<>();
        List<Alarm> alarms = new ArrayList<>();
        List<Temp> temps = new ArrayList<>();
        List<String> commands = new ArrayList<>();
    }
    /**
     * createdAt comes from System.nanoTime, so it only orders bindings against each other and is
     * not a wall-clock time.
     */
    static class Binding { String imei, userId, role, memberName; long createdAt; }
    /**
     * Status "2" is the state that bind() turns into "1" once the same user is bound to the same
     * imei.
     */
    static class Apply { String applyId, imei, userId, phone, applicantName, status, creationDate; }
    /**
     * bytes is transient, so default Java serialization leaves the payload out and only the
     * metadata travels.
     */
    static class Update { int id, ver; long createTime; String apkName, fileName; transient byte[] bytes; }
    static class Blob { String type; transient byte[] bytes; }

    /**
     * Decoded with Base64 once per seed; the resulting bytes back every seeded photo and banner,
     * stored with type image/png.
     */
    static final String PNG_1PX = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /**
     * Each row is latitude, longitude and label as strings; address() parses them on every call.
     */
    static final String[][] POI = {
            {"22.5431", "114.0579", "广东省深圳市福田区福华三路示范实验小学"},
            {"22.5333", "114.0555", "广东省深圳市福田区益田路阳光小区"},
            {"22.5400", "114.0500", "广东省深圳市福田区香蜜湖公园"}};

    /**
     * URL prefix that file() puts in front of every generated file link.
     */
    final String base;
    Map<String, Account> accounts = new LinkedHashMap<>();
    Map<String, String> tokens = new HashMap<>();
    Map<String, Captcha> captchas = new HashMap<>();
    Map<String, String> lastCodes = new HashMap<>();
    Map<String, School> schools = new LinkedHashMap<>();
    Map<String, Device> devices = new LinkedHashMap<>();
    List<Binding> bindings = new ArrayList<>();
    List<Apply> applies = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Map<String, Object>> banners = new ArrayList<>();
    List<Map<String, Object>> pagePowers = new ArrayList<>();
    Map<String, String> alarmTypes = new LinkedHashMap<>();
    List<Map<String, Object>> feedback = new ArrayList<>();
    Update update;
    Map<String, Blob> files = new HashMap<>();
    /**
     * Shared counter behind id() for all prefixes, so numbers never repeat across kinds until
     * seed() sets it back to 1000.
     */
    int seq = 1000;

    Store(String base) {
        this.base = base;
        seed();
    }

    /**
     * Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException and a
     * non-String key throws ClassCastException. A repeated key keeps its first position with the
     * last value.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /**
     * A new SimpleDateFormat is built per call and uses the JVM default time zone.
     */
    static String fmt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() { return fmt(System.currentTimeMillis()); }

    /**
     * Minutes are turned into milliseconds before subtracting; ago(90) is the time 90 minutes
     * before now.
     */
    static String ago(long minutes) { return fmt(System.currentTimeMillis() - minutes * 60000L); }

    /**
     * Pre-increment: right after seed resets seq to 1000, id("u") gives "u1001" and the next call
     * gives 1002.
     */
    String id(String prefix) { return prefix + (++seq); }

    /**
     * Picks the nearest POI by plain Euclidean distance in degrees, accepting only distances
     * strictly below 0.02. For (22.5431, 114.0579) the first row is at distance 0 and wins;
     * anything farther than 0.02 from all rows falls back to the coordinates printed with five
     * decimals.
     */
    String address(double lat, double lng) {
        String best = null;
        double bestD = 0.02;
        for (String[] p : POI) {
            double d = Math.hypot(lat - Double.parseDouble(p[0]), lng - Double.parseDouble(p[1]));
            if (d < bestD) { bestD = d; best = p[2]; }
        }
        return best != null ? best : String.format("%.5f,%.5f附近", lat, lng);
    }

    /**
     * Registers the bytes under a fresh name such as "f1004.png" and returns base plus the stub
     * files path plus that name.
     */
    String file(byte[] bytes, String type, String ext) {
        Blob b = new Blob();
        b.bytes = bytes;
        b.type = type;
        String name = id("f") + ext;
        files.put(name, b);
        return base + "/__stub/files/" + name;
    }

    /**
     * Order matters: schools and alarm types first, accounts before bind, and devices before
     * alarm() because alarm reads d.fix. The apply is added after bind() has run, so it is not
     * flipped and stays pending. update is replaced rather than cleared.
     */
    synchronized void seed() {
        accounts.clear(); tokens.clear(); captchas.clear(); lastCodes.clear(); schools.clear(); devices.clear();
        bindings.clear(); applies.clear(); notices.clear(); banners.clear(); pagePowers.clear(); alarmTypes.clear();
        feedback.clear(); files.clear(); seq = 1000;
        byte[] png = Base64.getDecoder().decode(PNG_1PX);

        School sc = new School();
        sc.schoolId = "s1";
        sc.schoolName = "示范实验小学";
        String[] gradeNames = {"一年级", "二年级"};
        // Class ids come out as c101, c102, c201, c202; the name uses the first character of the
        // grade name plus the class number.
        for (int g = 1; g <= 2; g++) {
            Grade gr = new Grade();
            gr.gradeId = "g" + g;
            gr.name = gradeNames[g - 1];
            for (int c = 1; c <= 2; c++) {
                Clazz cl = new Clazz();
                cl.gradeId = gr.gradeId;
                cl.classId = "c" + g + "0" + c;
                cl.name = gradeNames[g - 1].charAt(0) + "(" + c + ")班";
                gr.classes.add(cl);
            }
            sc.grades.add(gr);
        }
        Fence circle = new Fence();
        circle.type = "circle"; circle.geozoneName = "校园电子围栏"; circle.lat = 22.5431; circle.lng = 114.0579;
        circle.radius = 300; circle.scale = 17; circle.address = address(circle.lat, circle.lng);
        Fence poly = new Fence();
        poly.type = "polygon"; poly.geozoneName = "校门口接送区"; poly.lat = 22.5425; poly.lng = 114.0585; poly.scale = 18;
        poly.address = address(poly.lat, poly.lng);
        poly.points.add(new double[]{22.5428, 114.0580});
        poly.points.add(new double[]{22.5428, 114.0590});
        poly.points.add(new double[]{22.5422, 114.0590});
        poly.points.add(new double[]{22.5422, 114.0580});
        sc.fences.add(circle);
        sc.fences.add(poly);
        schools.put(sc.schoolId, sc);

        alarmTypes.put("sos", "SOS求救");
        alarmTypes.put("lowPower", "低电量提醒");
        alarmTypes.put("in", "进入安全区域");
        alarmTypes.put("out", "离开安全区域");
        alarmTypes.put("shutdown", "关机提醒");

        Account a1 = account("13800138000", "123456");
        Account a2 = account("13900139000", "123456");

        Device d1 = device("860000000000001", 22.5431, 114.0579, "online", 85);
        d1.student = student("张小明", "明明", "男", "13700000001", "c101", png);
        d1.idCard = new IdCard();
        d1.idCard.name = "张小明"; d1.idCard.number_id = "440304201501011234"; d1.idCard.type = 1; d1.idCard.status = 3;
        Device d2 = device("860000000000002", 22.5333, 114.0555, "online", 60);
        d2.student = student("李小红", "", "女", "13700000002", "c201", png);
        d2.idCard = new IdCard();
        d2.idCard.name = ""; d2.idCard.number_id = ""; d2.idCard.type = 1; d2.idCard.status = 1;
        // The third device gets no student, no idCard, no bindings, slots, zones or alarms.
        device("860000000000003", 22.5400, 114.0500, "offline", 20);

        bind(d1.imei, a1.userId, "1", "家长8000");
        d1.slots.put("1", new ArrayList<>(java.util.Arrays.asList("爸爸", "13800138000", "妈妈", "13700137000")));
        d1.slots.put("2", new ArrayList<>(java.util.Arrays.asList("13800138000")));
        d1.slots.put("3", new ArrayList<>(java.util.Arrays.asList("管理员", "13800138000")));
        Zone z = new Zone();
        z.geozoneId = id("z"); z.geozoneName = "家"; z.mapType = "baidu"; z.alarmStatus = "all";
        z.lat = 22.5333; z.lng = 114.0555; z.radius = 300; z.scale = 16; z.address = address(z.lat, z.lng);
        d1.zones.add(z);
        d1.periods.add(period("1,2,3,4,5", "1", "08:00", "11:30"));
        d1.periods.add(period("1,2,3,4,5", "2", "14:00", "16:30"));

        Apply ap = new Apply();
        ap.applyId = id("a"); ap.imei = d1.imei; ap.userId = a2.userId; ap.phone = a2.phone; ap.applicantName = "妈妈";
        ap.status = "2"; ap.creationDate = ago(90);
        applies.add(ap);

        // Only the first two devices get alarms and temperatures; each alarm copies the device's
        // latest fix.
        for (Device d : new Device[]{d1, d2}) {
            alarm(d, "safe", "in", 50, "进入安全区域", "已到达学校");
            alarm(d, "safe", "out", 600, "离开安全区域", "离开了家");
            alarm(d, "safe", "sos", 1500, "SOS求救", "学生卡发出了SOS求救");
            alarm(d, "device", "lowPower", 200, "低电量提醒", "学生卡电量低于20%");
            alarm(d, "attendance", "in", 400, "进校提醒", "已进入学校");
            alarm(d, "attendance", "out", 100, "离校提醒", "已离开学校");
            for (int i = 0; i < 6; i++) {
                Temp t = new Temp();
                // Cycles 36.3, 36.5, 36.7 via i % 3; readings are 15, 195, 375 … minutes old,
                // newest first.
                t.temperature = String.format("%.1f", 36.3 + (i % 3) * 0.2);
                t.createTime = ago(i * 180L + 15);
                d.temps.add(t);
            }
        }
        // Two separate file entries joined with a comma form the photo list of the first notice.
        String photos = file(png, "image/png", ".png") + "," + file(png, "image/png", ".png");
        notice("c101", "notice", "家长会通知", "本周五下午三点在一(1)班教室召开家长会，请准时参加。", "班会", "王老师", 45, photos);
        notice("c101", "homework", "语文作业", "抄写第三课生字两遍，朗读课文三遍。", "语文", "王老师", 120, "");
        notice("c101", "notice", "秋游安排", "下周三组织秋游，请准备好午餐和饮用水。", "班会", "王老师", 1500, "");
        notice("c201", "notice", "运动会报名", "校运动会开始报名，请和孩子商量报名项目。", "体育", "赵老师", 300, "");
        notice("c201", "homework", "数学作业", "完成练习册第12页。", "数学", "陈老师", 200, "");
        notice("", "notice", "放假通知", "国庆节放假七天，请注意假期安全。", "校务", "教务处", 2000, "");

        banners.add(m("imageUrl", file(png, "image/png", ".png"), "clickUrl", "https://www.edu.example/activity"));
        banners.add(m("imageUrl", file(png, "image/png", ".png"), "clickUrl", ""));
        pagePowers.add(m("id", "111330", "type", "111330", "typeName", "重置支付宝密码", "status", "1"));
        pagePowers.add(m("id", "111331", "type", "111331", "typeName", "远程关机", "status", "1"));
        pagePowers.add(m("id", "111332", "type", "111332", "typeName", "远程重启", "status", "1"));

        // The payload is 4096 bytes repeating the eight characters of the pattern, picked by i %
        // 8.
        update = new Update();
        update.id = 1; update.ver = 237; update.apkName = "com.fennovel.hddparent"; update.fileName = "hddparent_237.apk";
        update.createTime = System.currentTimeMillis();
        update.bytes = new byte[4096];
        for (int i = 0; i < update.bytes.length; i++) update.bytes[i] = (byte) "STUB-APK".charAt(i % 8);
    }

    /**
     * Stores Api.md5 of the password, not the password itself. A phone already in use gets a
     * second account, and byPhone then returns the earlier one.
     */
    Account account(String phone, String password) {
        Account a = new Account();
        a.userId = id("u");
        a.phone = phone;
        a.pwdMd5 = Api.md5(password);
        a.createdAt = System.currentTimeMillis();
        accounts.put(a.userId, a);
        return a;
    }

    /**
     * Appends without checking for an existing binding, then marks every pending ("2") apply of
     * the same imei and user as "1".
     */
    Binding bind(String imei, String userId, String role, String memberName) {
        Binding b = new Binding();
        b.imei = imei; b.userId = userId; b.role = role; b.memberName = memberName; b.createdAt = System.nanoTime();
        bindings.add(b);
        for (Apply a : applies) if (a.imei.equals(imei) && a.userId.equals(userId) && "2".equals(a.status)) a.status = "1";
        return b;
    }

    /**
     * Builds eight fixes for i = 8 down to 1, so history runs oldest first and the last one (i =
     * 1) becomes fix. For the first device that is 22.5431 - 0.0018 = 22.5413 and 114.0579 +
     * 0.0012 = 114.0591, rounded to six decimals, dated 2 minutes ago with type "wifi". All five
     * alarm switches start at 1 and endtime is a date one year ahead.
     */
    Device device(String imei, double lat, double lng, String status, int electricity) {
        Device d = new Device();
        d.imei = imei; d.schoolId = "s1"; d.status = status; d.electricity = electricity;
        d.endtime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 86400000L));
        String[] types = {"gps", "wifi", "lbs", "gps"};
        for (int i = 8; i >= 1; i--) {
            Fix f = new Fix();
            f.lat = Math.round((lat + (i - 4) * 0.0006) * 1e6) / 1e6;
            f.lng = Math.round((lng - (i - 4) * 0.0004) * 1e6) / 1e6;
            f.posType = types[i % 4];
            f.time = ago(i * 30L - 28);
            f.addr = address(f.lat, f.lng);
            d.history.add(f);
            d.fix = f;
        }
        for (String t : new String[]{"sos", "lowPower", "in", "out", "shutdown"}) d.alarmSwitch.put(t, 1);
        devices.put(imei, d);
        return d;
    }

    /**
     * gradeId comes from the second character of classId ("c101" gives "g1") and studentNumber
     * from the rest ("2024" + "101" + "01"); a classId shorter than two characters throws. Every
     * call stores a new photo file.
     */
    Student student(String name, String nick, String sex, String sim, String classId, byte[] png) {
        Student st = new Student();
        st.studentId = id("st"); st.studentName = name; st.nickName = nick; st.sex = sex; st.sim = sim;
        st.schoolId = "s1"; st.classId = classId; st.gradeId = "g" + classId.charAt(1);
        st.photoAddr = file(png, "image/png", ".png");
        st.studentNumber = "2024" + classId.substring(1) + "01"; st.guardian = "张先生"; st.guardianPhone = "13800138000";
        return st;
    }

    static Period period(String days, String indexs, String start, String end) {
        Period p = new Period();
        p.days = days; p.indexs = indexs; p.startTime = start; p.endTime = end;
        return p;
    }

    /**
     * Takes position and address from d.fix, which device() always sets.
     */
    Alarm alarm(Device d, String category, String type, long minutesAgo, String title, String content) {
        Alarm a = new Alarm();
        a.id = id("al"); a.category = category; a.alarmType = type; a.pushTime = ago(minutesAgo);
        a.title = title; a.content = content;
        a.lat = d.fix.lat; a.lng = d.fix.lng; a.address = d.fix.addr;
        d.alarms.add(a);
        return a;
    }

    /**
     * Every notice is filed under school "s1"; classId may be empty, as the last seeded notice
     * shows.
     */
    Notice notice(String classId, String type, String title, String content, String course, String teacher, long minutesAgo, String photos) {
        Notice n = new Notice();
        n.id = id("n"); n.schoolId = "s1"; n.classId = classId; n.type = type; n.title = title; n.content = content;
        n.courseName = course; n.teacherName = teacher; n.createTime = ago(minutesAgo); n.photoAddr = photos;
        notices.add(n);
        return n;
    }

    /**
     * Returns null both for an unknown school and for a class id found in none of its grades.
     */
    Clazz findClass(String schoolId, String classId) {
        School sc = schools.get(schoolId);
        if (sc == null) return null;
        for (Grade g : sc.grades) for (Clazz c : g.classes) if (c.classId.equals(classId)) return c;
        return null;
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    /**
     * First binding in insertion order for this imei and user.
     */
    Binding binding(String imei, String userId) {
        for (Binding b : bindings) if (b.imei.equals(imei) && b.userId.equals(userId)) return b;
        return null;
    }

    /**
     * Admin means role "1"; with several admins the earliest binding wins.
     */
    Binding admin(String imei) {
        for (Binding b : bindings) if (b.imei.equals(imei) && "1".equals(b.role)) return b;
        return null;
    }

    /**
     * Returns a fresh list each call, so adding or removing entries leaves bindings untouched.
     */
    List<Binding> bindingsOf(String imei) {
        List<Binding> list = new ArrayList<>();
        for (Binding b : bindings) if (b.imei.equals(imei)) list.add(b);
        return list;
    }
}
