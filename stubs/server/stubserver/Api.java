// Stand-in backend for tests and runs (not the real service): what each `method` of /api and
// /v2/api and each URL endpoint does to the in-memory Store.
package stubserver;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.Store.Account;
import stubserver.Store.Alarm;
import stubserver.Store.Apply;
import stubserver.Store.Binding;
import stubserver.Store.Captcha;
import stubserver.Store.Clazz;
import stubserver.Store.Device;
import stubserver.Store.Fence;
import stubserver.Store.Fix;
import stubserver.Store.Grade;
import stubserver.Store.Notice;
import stubserver.Store.Period;
import stubserver.Store.School;
import stubserver.Store.Student;
import stubserver.Store.Temp;
import stubserver.Store.Zone;

import static stubserver.Store.m;

/**
 * Dispatches a method name, its parameters and an optional upload to handlers that read and change
 * the in-memory Store, returning maps and lists built with m, or an empty string, and reporting
 * refusals as a Fail with a numeric code and message. Only captcha, register, validateCaptcha,
 * resetPassword and login run without a session; every other method first maps the token to a live
 * account through auth, and an authenticated but unknown method ends in code 10003. Most device
 * calls go through bound, which needs the caller's binding to the imei, while admin actions go
 * through adminOf, which also needs that binding's role to be "1". Passwords are stored as
 * lowercase MD5 hex, and a 32-digit hex input is taken as already hashed. Paged lists pass through
 * page, which throws code 400 when the requested page starts past the end. idCards, postCard and
 * checkUpdate serve the URL endpoints outside call.
 */
class Api {
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static class Upload { String name, type; byte[] bytes; }

    static final int[] CAPACITY = {0, 20, 3, 6};
    static final String[] COURSES = {"语文", "数学", "英语", "科学", "体育", "音乐", "美术"};
    static final SecureRandom RND = new SecureRandom();

    final Store s;

    Api(Store s) { this.s = s; }

    static String md5(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(v.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(10002, "缺少参数" + key);
        return v;
    }

    static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    static int num(String v, int def) {
        try { return Integer.parseInt(v.trim()); } catch (Exception e) { return def; }
    }

    static double dbl(Map<String, String> p, String key) {
        try { return Double.parseDouble(req(p, key)); } catch (NumberFormatException e) { throw new Fail(10002, "参数错误" + key); }
    }

    String auth(Map<String, String> p) {
        String uid = s.tokens.get(opt(p, "token"));
        if (uid == null || !s.accounts.containsKey(uid)) throw new Fail(405, "登录已失效，请重新登录");
        return uid;
    }

    Device device(String imei) {
        Device d = s.devices.get(imei);
        if (d == null) throw new Fail(10020, "设备不存在");
        return d;
    }

    /** The device of param imei, which the caller must be bound to. */
    Device bound(Map<String, String> p, String uid) {
        Device d = device(req(p, "imei"));
        if (s.binding(d.imei, uid) == null) throw new Fail(10022, "您未绑定该设备");
        return d;
    }

    Device adminOf(String imei, String uid) {
        Device d = device(imei);
        Binding b = s.binding(imei, uid);
        if (b == null || !"1".equals(b.role)) throw new Fail(10031, "仅管理员可操作");
        return d;
    }

    static String pwd(String v) {
        return v.matches("[0-9a-fA-F]{32}") ? v.toLowerCase() : md5(v);
    }

    Object call(String method, Map<String, String> p, Upload up) {
        if (method == null || method.isEmpty()) throw new Fail(10002, "缺少参数method");
        switch (method) {
            case "captcha": return captcha(req(p, "phone"), method);
            case "register": return register(p);
            case "validateCaptcha": checkCode(req(p, "phone"), req(p, "code"), false); return "";
            case "resetPassword": return resetPassword(p);
            case "login": return login(p);
            default:
        }
        String uid = auth(p);
        Account me = s.accounts.get(uid);
        switch (method) {
            case "logout": s.tokens.remove(opt(p, "token")); return "";
            case "logoutAccount": return logoutAccount(me, p);
            case "updatePassword":
                if (!me.pwdMd5.equals(pwd(req(p, "oldPassword")))) throw new Fail(11005, "原密码错误");
                me.pwdMd5 = pwd(req(p, "newPassword"));
                return "";
            case "validateNewAccount": {
                String phone = req(p, "newPhone");
                if (s.byPhone(phone) != null) throw new Fail(11002, "该手机号已注册");
                return captcha(phone, method);
            }
            case "updateAccount": {
                String phone = req(p, "phone");
                checkCode(phone, req(p, "code"), false);
                if (s.byPhone(phone) != null) throw new Fail(11002, "该手机号已注册");
                s.captchas.remove(phone);
                me.phone = phone;
                return "";
            }
            case "insertFeedback":
                s.feedback.add(m("userId", uid, "content", req(p, "opinionContent"), "type", opt(p, "type"), "time", Store.now()));
                return "";
            case "queryBindEquipmentList": return deviceList(uid);
            case "queryBindEquipmentSimList": return simList(uid);
            case "insertUserDeviceRelation": return bindDevice(me, req(p, "imei"));
            case "untyingUserDeviceRelation": bound(p, uid); unbind(p.get("imei"), uid); return "";
            case "getApplyUnreadList": return adminInfo(uid, opt(p, "imei"));
            case "addBindApplyMember": return addApply(me, p);
            case "selectAllApplyList": return applyList(uid);
            case "selectRefuseApplyList": return refuseList(uid);
            case "updateStatusById": return handleApply(uid, p);
            case "deleteApplyById": s.applies.remove(ownApply(uid, p, true)); return "";
            case "againApply": {
                Apply a = ownApply(uid, p, false);
                a.status = "2";
                a.creationDate = Store.now();
                return "";
            }
            case "selectMemberList": return members(bound(p, uid));
            case "deleteBandMember": return removeMember(uid, p);
            case "adminMakeOver": return transferAdmin(uid, p);
            case "validatePhoneIsParent":
                if (s.byPhone(req(p, "phone")) == null) throw new Fail(11003, "该手机号未注册");
                return "";
            case "getBindImeiRelationByUser": return adminDevices(uid, req(p, "phone"));
            case "batchAddUserDeviceRelation": return addMembers(uid, p);
            case "getClassByImei": {
                Device d = s.devices.get(req(p, "imei"));
                List<Object> list = new ArrayList<>();
                if (d != null && s.schools.containsKey(d.schoolId)) list.add(school(s.schools.get(d.schoolId)));
                return list;
            }
            case "getStudentByImei": return babyInfo(student(bound(p, uid)));
            case "addStudent": return addStudent(p);
            case "updateStudent": return updateStudent(bound(p, uid), p);
            case "updateStudentByImei": {
                Student st = student(bound(p, uid));
                if (opt(p, "sex").isEmpty()) st.nickName = opt(p, "name"); // 改昵称时 sex 为空，昵称可清空
                else st.sex = p.get("sex");
                return "";
            }
            case "updateSimByImei": student(bound(p, uid)).sim = opt(p, "sim"); return "";
            case "updateClass": {
                Student st = student(bound(p, uid));
                Clazz c = s.findClass(st.schoolId, req(p, "classId"));
                if (c == null || !c.gradeId.equals(req(p, "gradeId"))) throw new Fail(10002, "班级不存在");
                st.gradeId = c.gradeId;
                st.classId = c.classId;
                return "";
            }
            case "uploadPhoto": {
                Student st = student(bound(p, uid));
                if (up == null || up.bytes.length == 0) throw new Fail(10002, "缺少参数photoFile");
                String name = up.name == null ? "" : up.name.toLowerCase();
                st.photoAddr = s.file(up.bytes, up.type == null ? "image/jpeg" : up.type, name.endsWith(".png") ? ".png" : ".jpg");
                return "";
            }
            case "getLocationInfo": return location(bound(p, uid));
            case "sendImmediateLocation": return locateNow(bound(p, uid));
            case "getPlaybackRecord": return footsteps(bound(p, uid), req(p, "startTime"), req(p, "endTime"));
            case "sendWorkInvl": bound(p, uid).invl = req(p, "invl"); return "";
            case "queryAlarmHomePage": return categories(bound(p, uid), uid);
            case "getNoticeListByParent": return noticePage(bound(p, uid), uid, p);
            case "querySafeAlarmInfoList": return alarmPage(bound(p, uid), uid, "safe", p);
            case "queryDeviceAlarmInfoList": return alarmPage(bound(p, uid), uid, "device", p);
            case "queryAttendanceAlarmInfoList": return alarmPage(bound(p, uid), uid, "attendance", p);
            case "queryAlarmType": return alarmSettings(bound(p, uid));
            case "updateAlarmPushSet": {
                Device d = bound(p, uid);
                String type = req(p, "alarmType");
                if (!d.alarmSwitch.containsKey(type)) throw new Fail(10002, "未知的提醒类型");
                d.alarmSwitch.put(type, num(req(p, "alarmStatus"), 0) == 1 ? 1 : 0);
                return "";
            }
            case "getTemperatureList": {
                List<Object> list = new ArrayList<>();
                for (Temp t : bound(p, uid).temps) list.add(m("temperature", t.temperature, "createTime", t.createTime));
                return page(list, num(opt(p, "pageNum"), 1), num(opt(p, "pageSize"), 20));
            }
            case "getClassSchedule": return schedule(student(bound(p, uid)));
            case "queryGeozoneInfo": {
                List<Object> list = new ArrayList<>();
                for (Zone z : bound(p, uid).zones) list.add(zone(z));
                if (list.isEmpty()) throw new Fail(400, "暂无数据");
                return list;
            }
            case "addGeozoneInfo": case "updateGeozone": return saveZone(bound(p, uid), p, method.equals("addGeozoneInfo"));
            case "deleteGeozone": {
                Device d = bound(p, uid);
                d.zones.remove(findZone(d, req(p, "geozoneId")));
                return "";
            }
            case "queryGeozoneInfoByUserId": return fences(bound(p, uid));
            case "getAttendClassInvisible": return disturb(bound(p, uid));
            case "setAttendClassInvisibleSwitch": bound(p, uid).stealthState = "1".equals(p.get("stealthStatus")) ? "1" : "0"; return "";
            case "sendAttendClassInvisible": return savePeriod(bound(p, uid), p);
            case "queryWhiteList": return instruction(bound(p, uid), 1);
            case "querySOS": return instruction(bound(p, uid), 2);
            case "queryFamilyCard": return instruction(bound(p, uid), 3);
            case "sendInstruction": return sendInstruction(uid, p);
            case "getPagePower": bound(p, uid); return s.pagePowers;
            case "resetAlipay": case "sendShutDown": case "sendPowerOn": {
                Device d = bound(p, uid);
                d.commands.add(method + " " + Store.now());
                if (method.equals("sendShutDown")) d.status = "offline";
                if (method.equals("sendPowerOn")) d.status = "online";
                return "";
            }
            default:
                throw new Fail(10003, "未知方法" + method);
        }
    }

    // ---------------------------------------------------------------- account

    Object captcha(String phone, String purpose) {
        if (!phone.matches("1\\d{10}")) throw new Fail(10002, "手机号格式错误");
        Captcha c = new Captcha();
        String fixed = System.getenv("STUB_FIXED_CAPTCHA");
        c.code = fixed != null && !fixed.isEmpty() ? fixed : String.format("%06d", RND.nextInt(1000000));
        c.purpose = purpose;
        c.expiresAt = System.currentTimeMillis() + 5 * 60000L;
        s.captchas.put(phone, c);
        s.lastCodes.put(phone, c.code);
        System.out.println("STUB CAPTCHA phone=" + phone + " code=" + c.code + " purpose=" + purpose);
        return "";
    }

    void checkCode(String phone, String code, boolean consume) {
        Captcha c = s.captchas.get(phone);
        if (c == null || c.expiresAt < System.currentTimeMillis() || !c.code.equals(code)) throw new Fail(11001, "验证码错误或已过期");
        if (consume) s.captchas.remove(phone);
    }

    Object register(Map<String, String> p) {
        String phone = req(p, "phone");
        checkCode(phone, req(p, "code"), false);
        if (s.byPhone(phone) != null) throw new Fail(11002, "该手机号已注册");
        s.captchas.remove(phone);
        Account a = s.account(phone, "");
        a.pwdMd5 = pwd(req(p, "password"));
        return a.userId;
    }

    Object resetPassword(Map<String, String> p) {
        String phone = req(p, "phone");
        Account a = s.byPhone(phone);
        if (a == null) throw new Fail(11003, "该手机号未注册");
        checkCode(phone, req(p, "code"), true);
        a.pwdMd5 = pwd(req(p, "password"));
        return "";
    }

    Object login(Map<String, String> p) {
        Account a = s.byPhone(req(p, "phone"));
        if (a == null) throw new Fail(11003, "该手机号未注册");
        if (!a.pwdMd5.equals(pwd(req(p, "password")))) throw new Fail(11004, "密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, a.userId);
        return m("userId", a.userId, "token", token, "refreshToken", UUID.randomUUID().toString().replace("-", ""));
    }

    Object logoutAccount(Account me, Map<String, String> p) {
        if (!me.phone.equals(req(p, "phone"))) throw new Fail(10002, "手机号与当前账号不符");
        for (Binding b : new ArrayList<>(s.bindings)) if (b.userId.equals(me.userId)) unbind(b.imei, me.userId);
        for (Iterator<Apply> it = s.applies.iterator(); it.hasNext(); ) if (it.next().userId.equals(me.userId)) it.remove();
        s.tokens.values().removeAll(Collections.singleton(me.userId));
        s.accounts.remove(me.userId);
        return "";
    }

    // ---------------------------------------------------------------- devices, applications, members

    String babyName(Device d) {
        if (d.student == null) return "";
        return d.student.nickName.isEmpty() ? d.student.studentName : d.student.nickName;
    }

    String className(Student st) {
        Clazz c = st == null ? null : s.findClass(st.schoolId, st.classId);
        return c == null ? "" : c.name;
    }

    String schoolName(String schoolId) {
        School sc = s.schools.get(schoolId);
        return sc == null ? "" : sc.schoolName;
    }

    Object deviceList(String uid) {
        List<Object> list = new ArrayList<>();
        for (Binding b : s.bindings) {
            if (!b.userId.equals(uid)) continue;
            Device d = s.devices.get(b.imei);
            list.add(m("headimg", d.student == null ? "" : d.student.photoAddr, "babyname", babyName(d), "imei", d.imei,
                    "endtime", d.endtime, "schoolName", schoolName(d.schoolId), "className", className(d.student)));
        }
        return list;
    }

    Object simList(String uid) {
        List<Object> list = new ArrayList<>();
        for (Binding b : s.bindings) {
            Device d = s.devices.get(b.imei);
            if (b.userId.equals(uid) && d.student != null)
                list.add(m("imei", d.imei, "name", babyName(d), "sim", d.student.sim, "headimg", d.student.photoAddr));
        }
        return list;
    }

    Object bindDevice(Account me, String imei) {
        Device d = device(imei);
        if (s.binding(imei, me.userId) != null) throw new Fail(10021, "您已绑定该设备");
        if (s.admin(imei) != null) throw new Fail(10030, "该设备已有管理员，请申请绑定");
        if (d.student == null) throw new Fail(10023, "该设备未录入学生信息");
        int n = 0;
        for (Binding b : s.bindings) if (b.userId.equals(me.userId)) n++;
        if (n >= 5) throw new Fail(10024, "最多绑定5个设备");
        s.bind(imei, me.userId, "1", "家长" + me.phone.substring(me.phone.length() - 4));
        return "";
    }

    void unbind(String imei, String uid) {
        Binding b = s.binding(imei, uid);
        if (b == null) return;
        s.bindings.remove(b);
        List<Binding> rest = s.bindingsOf(imei);
        if ("1".equals(b.role) && !rest.isEmpty()) rest.get(0).role = "1";
    }

    Object adminInfo(String uid, String imei) {
        Binding mine = imei.isEmpty() ? null : s.binding(imei, uid);
        int pending = 0;
        for (Apply a : s.applies) {
            Binding b = s.binding(a.imei, uid);
            if ("2".equals(a.status) && b != null && "1".equals(b.role)) pending++;
        }
        int unread = 0;
        if (mine != null) for (Map<String, Object> c : categories(s.devices.get(imei), uid)) unread += (Integer) c.get("unreadNum");
        return m("isAdmin", mine != null && "1".equals(mine.role) ? "1" : "0", "unauditedTotal", String.valueOf(pending),
                "unreadNoticeCount", String.valueOf(unread));
    }

    Object addApply(Account me, Map<String, String> p) {
        Device d = device(req(p, "imei"));
        if (s.binding(d.imei, me.userId) != null) throw new Fail(10021, "您已绑定该设备");
        if (s.admin(d.imei) == null) throw new Fail(10032, "该设备暂无管理员，请直接绑定");
        Apply a = null;
        for (Apply x : s.applies) if (x.imei.equals(d.imei) && x.userId.equals(me.userId) && "2".equals(x.status)) a = x;
        if (a == null) {
            a = new Apply();
            a.applyId = s.id("a");
            a.imei = d.imei;
            a.userId = me.userId;
            s.applies.add(a);
        }
        a.phone = p.get("phone") == null || p.get("phone").isEmpty() ? me.phone : p.get("phone");
        a.applicantName = opt(p, "applicantName");
        a.status = "2";
        a.creationDate = Store.now();
        return "";
    }

    /** phone：管理员审核的（type 1）是申请人的号码；自己的申请（type 0）是审核它的管理员的号码 */
    Map<String, Object> applyJson(Apply a, int type) {
        Binding admin = s.admin(a.imei);
        String phone = type == 1 || admin == null ? a.phone : s.accounts.get(admin.userId).phone;
        return m("id", a.applyId, "type", type, "status", a.status, "applicantName", a.applicantName, "phone", phone,
                "nickName", babyName(s.devices.get(a.imei)), "imei", a.imei, "creationDate", a.creationDate);
    }

    List<Apply> newestFirst() {
        List<Apply> list = new ArrayList<>(s.applies);
        Collections.reverse(list);
        list.sort((x, y) -> y.creationDate.compareTo(x.creationDate));
        return list;
    }

    Object applyList(String uid) {
        List<Object> list = new ArrayList<>();
        for (Apply a : newestFirst()) {
            Binding b = s.binding(a.imei, uid);
            if ("2".equals(a.status) && b != null && "1".equals(b.role)) list.add(applyJson(a, 1));
            else if (a.userId.equals(uid)) list.add(applyJson(a, 0));
        }
        return list;
    }

    Object refuseList(String uid) {
        List<Object> list = new ArrayList<>();
        for (Apply a : newestFirst()) if (a.userId.equals(uid) && "0".equals(a.status)) list.add(applyJson(a, 0));
        return list;
    }

    Apply apply(String id) {
        for (Apply a : s.applies) if (a.applyId.equals(id)) return a;
        throw new Fail(10032, "申请不存在");
    }

    Object handleApply(String uid, Map<String, String> p) {
        Apply a = apply(req(p, "applyId"));
        adminOf(a.imei, uid);
        if (!"2".equals(a.status)) throw new Fail(10032, "该申请已处理");
        String status = req(p, "status");
        if ("1".equals(status)) {
            if (!s.accounts.containsKey(a.userId)) throw new Fail(10040, "申请人不存在");
            if (s.binding(a.imei, a.userId) == null) s.bind(a.imei, a.userId, "0", a.applicantName);
            a.status = "1";
        } else {
            a.status = "0";
        }
        return "";
    }

    Apply ownApply(String uid, Map<String, String> p, boolean adminToo) {
        Apply a = apply(req(p, "applyId"));
        Binding b = s.binding(a.imei, uid);
        if (!a.userId.equals(uid) && !(adminToo && b != null && "1".equals(b.role))) throw new Fail(10032, "无权操作该申请");
        return a;
    }

    Object members(Device d) {
        List<Object> list = new ArrayList<>();
        List<Binding> all = s.bindingsOf(d.imei);
        all.sort((x, y) -> y.role.compareTo(x.role));
        for (Binding b : all) {
            Account a = s.accounts.get(b.userId);
            list.add(m("id", b.userId, "memberName", b.memberName, "phone", a == null ? "" : a.phone, "type", b.role));
        }
        return list;
    }

    Object removeMember(String uid, Map<String, String> p) {
        Device d = adminOf(req(p, "imei"), uid);
        String memberId = req(p, "memberId");
        if (memberId.equals(uid)) throw new Fail(10002, "管理员不能删除自己");
        Binding b = s.binding(d.imei, memberId);
        if (b == null) throw new Fail(10040, "成员不存在");
        s.bindings.remove(b);
        return "";
    }

    Object transferAdmin(String uid, Map<String, String> p) {
        Device d = adminOf(req(p, "imei"), uid);
        if (!uid.equals(req(p, "oldAdminId"))) throw new Fail(10031, "仅管理员可操作");
        Binding nb = s.binding(d.imei, req(p, "newAdminId"));
        if (nb == null) throw new Fail(10040, "成员不存在");
        s.binding(d.imei, uid).role = "0";
        nb.role = "1";
        return "";
    }

    Object adminDevices(String uid, String phone) {
        Account invitee = s.byPhone(phone);
        List<Object> list = new ArrayList<>();
        for (Binding b : s.bindings) {
            if (!b.userId.equals(uid) || !"1".equals(b.role)) continue;
            Device d = s.devices.get(b.imei);
            list.add(m("imei", d.imei, "name", babyName(d), "photoAddr", d.student == null ? "" : d.student.photoAddr,
                    "bind", invitee != null && s.binding(d.imei, invitee.userId) != null));
        }
        if (list.isEmpty()) throw new Fail(400, "暂无数据");
        return list;
    }

    Object addMembers(String uid, Map<String, String> p) {
        Account invitee = s.byPhone(req(p, "phone"));
        if (invitee == null) throw new Fail(11003, "该手机号未注册");
        List<String> imeis = new ArrayList<>();
        for (String imei : req(p, "imeis").split(",")) if (!imei.trim().isEmpty()) imeis.add(adminOf(imei.trim(), uid).imei);
        for (String imei : imeis) if (s.binding(imei, invitee.userId) == null) s.bind(imei, invitee.userId, "0", opt(p, "name"));
        return "";
    }

    // ---------------------------------------------------------------- student, school

    Student student(Device d) {
        if (d.student == null) throw new Fail(10023, "该设备未录入学生信息");
        return d.student;
    }

    static Object school(School sc) {
        List<Object> grades = new ArrayList<>();
        for (Grade g : sc.grades) {
            List<Object> classes = new ArrayList<>();
            for (Clazz c : g.classes) classes.add(m("gradeId", c.gradeId, "classId", c.classId, "name", c.name));
            grades.add(m("gradeId", g.gradeId, "name", g.name, "children", classes));
        }
        return m("schoolId", sc.schoolId, "schoolName", sc.schoolName, "children", grades);
    }

    Object babyInfo(Student st) {
        return m("studentId", st.studentId, "studentName", st.studentName, "nickName", st.nickName, "sex", st.sex,
                "sim", st.sim, "photoAddr", st.photoAddr, "schoolId", st.schoolId, "schoolName", schoolName(st.schoolId),
                "classId", st.classId, "className", className(st), "studentNumber", st.studentNumber,
                "guardian", st.guardian, "guardianPhone", st.guardianPhone);
    }

    void fill(Student st, Map<String, String> p) {
        Clazz c = s.findClass(req(p, "schoolId"), req(p, "classId"));
        if (c == null) throw new Fail(10002, "班级不存在");
        st.schoolId = p.get("schoolId");
        st.gradeId = c.gradeId;
        st.classId = c.classId;
        st.studentName = req(p, "name");
        st.sex = opt(p, "sex");
        st.sim = opt(p, "sim");
        st.studentNumber = opt(p, "studentNumber");
        st.guardian = opt(p, "guardian");
        st.guardianPhone = opt(p, "guardianPhone");
    }

    Object addStudent(Map<String, String> p) {
        Device d = device(req(p, "imei"));
        if (d.student != null) throw new Fail(10021, "该设备已有学生信息");
        Student st = new Student();
        fill(st, p);
        st.studentId = s.id("st");
        d.student = st;
        return "";
    }

    Object updateStudent(Device d, Map<String, String> p) {
        fill(student(d), p);
        return "";
    }

    // ---------------------------------------------------------------- location

    static double[] bd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000 / 180);
        double t = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000 / 180);
        return new double[]{z * Math.sin(t) + 0.006, z * Math.cos(t) + 0.0065};
    }

    Object location(Device d) {
        Fix f = d.fix;
        String gpsTime = "";
        for (Fix h : d.history) if ("gps".equals(h.posType)) gpsTime = h.time;
        double lat = f == null ? 0 : f.lat, lng = f == null ? 0 : f.lng;
        double[] b = bd(lat, lng);
        return m("studentName", d.student == null ? "" : d.student.studentName, "status", d.status,
                "electricity", String.valueOf(d.electricity), "posType", f == null ? "" : f.posType,
                "gpsTime", f != null && "gps".equals(f.posType) ? f.time : gpsTime,
                "otherPosTime", f != null && !"gps".equals(f.posType) ? f.time : "", "addr", f == null ? "" : f.addr,
                "latitude", lat, "longitude", lng, "bd", m("lat", b[0], "lng", b[1]));
    }

    Object locateNow(Device d) {
        if (!"online".equals(d.status)) throw new Fail(10050, "设备不在线");
        Fix f = d.pending.poll();
        if (f == null) {
            f = new Fix();
            if (d.fix != null) { f.lat = d.fix.lat; f.lng = d.fix.lng; f.posType = d.fix.posType; f.addr = d.fix.addr; }
            else { f.posType = "lbs"; f.addr = s.address(0, 0); }
        }
        f.time = Store.now();
        d.fix = f;
        d.history.add(f);
        return "";
    }

    Object footsteps(Device d, String start, String end) {
        List<Object> list = new ArrayList<>();
        for (Fix f : d.history) {
            if (f.time.compareTo(start) < 0 || f.time.compareTo(end) > 0) continue;
            String code = "gps".equals(f.posType) ? "1" : "wifi".equals(f.posType) ? "3" : "2";
            list.add(m("lat", f.lat, "lng", f.lng, "posType", code, "gpsTime", f.time, "addr", f.addr));
        }
        if (list.isEmpty()) throw new Fail(400, "暂无轨迹数据");
        return list;
    }

    // ---------------------------------------------------------------- messages, alarms

    List<Notice> notices(Device d, String type) {
        List<Notice> list = new ArrayList<>();
        if (d.student == null) return list;
        for (Notice n : s.notices)
            if (n.type.equals(type) && n.schoolId.equals(d.student.schoolId) && (n.classId.isEmpty() || n.classId.equals(d.student.classId)))
                list.add(n);
        list.sort((x, y) -> y.createTime.compareTo(x.createTime));
        return list;
    }

    List<Alarm> alarms(Device d, String category) {
        List<Alarm> list = new ArrayList<>();
        for (Alarm a : d.alarms) if (a.category.equals(category)) list.add(a);
        list.sort((x, y) -> y.pushTime.compareTo(x.pushTime));
        return list;
    }

    static Map<String, Object> category(String type, String title, String content, String time, int unread) {
        return m("type", type, "title", title, "content", content, "unreadNum", unread,
                "createTime", time.length() > 16 ? time.substring(0, 16) : time);
    }

    List<Map<String, Object>> categories(Device d, String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] kinds = {{"noticeAlarm", "notice", "班级通知"}, {"homeworkAlarm", "homework", "家庭作业"}};
        for (String[] k : kinds) {
            List<Notice> ns = notices(d, k[1]);
            int unread = 0;
            for (Notice n : ns) if (!n.readBy.contains(uid)) unread++;
            list.add(category(k[0], k[2], ns.isEmpty() ? "" : ns.get(0).title, ns.isEmpty() ? "" : ns.get(0).createTime, unread));
        }
        String[][] alarmKinds = {{"safeAlarm", "safe", "安全提醒"}, {"deviceAlarm", "device", "设备消息"}, {"attendanceAlarm", "attendance", "进出校提醒"}};
        for (String[] k : alarmKinds) {
            List<Alarm> as = alarms(d, k[1]);
            if (as.isEmpty() && k[1].equals("attendance")) continue; // 只有学校报了进出校才有这一类
            int unread = 0;
            for (Alarm a : as) if (!a.readBy.contains(uid)) unread++;
            list.add(category(k[0], k[2], as.isEmpty() ? "" : as.get(0).content, as.isEmpty() ? "" : as.get(0).pushTime, unread));
        }
        return list;
    }

    static List<Object> page(List<?> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * Math.max(1, pageSize));
        if (from >= all.size()) throw new Fail(400, "暂无数据");
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, pageSize))));
    }

    Object noticePage(Device d, String uid, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Object o : page(notices(d, p.get("type") == null || p.get("type").isEmpty() ? "notice" : p.get("type")),
                num(opt(p, "pageNum"), 1), num(opt(p, "pageSize"), 15))) {
            Notice n = (Notice) o;
            n.readBy.add(uid);
            list.add(m("id", n.id, "type", n.type, "title", n.title, "content", n.content, "courseName", n.courseName,
                    "teacherName", n.teacherName, "className", className(d.student), "createTime", n.createTime, "photoAddr", n.photoAddr));
        }
        return list;
    }

    Object alarmPage(Device d, String uid, String category, Map<String, String> p) {
        String pageNum = p.containsKey("currentPage") ? p.get("currentPage") : opt(p, "pageNum");
        List<Object> list = new ArrayList<>();
        for (Object o : page(alarms(d, category), num(pageNum, 1), num(opt(p, "pageSize"), 15))) {
            Alarm a = (Alarm) o;
            a.readBy.add(uid);
            list.add(m("id", a.id, "alarmType", a.alarmType, "pushTime", a.pushTime, "address", a.address, "title", a.title,
                    "content", a.content, "bd", m("latitude", a.lat, "longitude", a.lng)));
        }
        return list;
    }

    Object alarmSettings(Device d) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : d.alarmSwitch.entrySet())
            list.add(m("alarmType", e.getKey(), "alarmName", s.alarmTypes.get(e.getKey()), "alarmStatus", e.getValue()));
        if (list.isEmpty()) throw new Fail(400, "暂无数据");
        return list;
    }

    Object schedule(Student st) {
        String[][] times = {{"08:00", "08:40"}, {"08:50", "09:30"}, {"10:00", "10:40"}, {"14:00", "14:40"}};
        int salt = st.classId.hashCode() & 7;
        List<Object> list = new ArrayList<>();
        for (int day = 1; day <= 5; day++)
            for (int i = 0; i < times.length; i++)
                list.add(m("day", String.valueOf(day), "index", String.valueOf(i + 1),
                        "courseName", COURSES[(day * 3 + i + salt) % COURSES.length], "startTime", times[i][0], "endTime", times[i][1]));
        return list;
    }

    // ---------------------------------------------------------------- zones, fences, quiet hours

    static Object zone(Zone z) {
        return m("geozoneId", z.geozoneId, "geozoneName", z.geozoneName, "address", z.address, "latitude", z.lat,
                "longitude", z.lng, "radius", String.valueOf(z.radius), "scale", z.scale);
    }

    Zone findZone(Device d, String id) {
        for (Zone z : d.zones) if (z.geozoneId.equals(id)) return z;
        throw new Fail(10040, "区域不存在");
    }

    Object saveZone(Device d, Map<String, String> p, boolean add) {
        Zone z = add ? new Zone() : findZone(d, req(p, "geozoneId"));
        z.geozoneName = req(p, "geozoneName");
        z.mapType = opt(p, "mapType");
        z.alarmStatus = opt(p, "alarmStatus");
        z.lat = dbl(p, "lat");
        z.lng = dbl(p, "lng");
        z.radius = num(req(p, "radius"), 300);
        z.scale = num(opt(p, "scale"), 16);
        z.address = s.address(z.lat, z.lng);
        if (add) {
            z.geozoneId = s.id("z");
            d.zones.add(z);
        }
        return "";
    }

    Object fences(Device d) {
        School sc = s.schools.get(d.schoolId);
        List<Object> list = new ArrayList<>();
        if (sc != null) for (Fence f : sc.fences) {
            List<Object> pts = new ArrayList<>();
            for (double[] pt : f.points) pts.add(m("latitude", pt[0], "longitude", pt[1]));
            list.add(m("type", f.type, "radius", String.valueOf(f.radius), "scale", f.scale, "latitude", f.lat,
                    "longitude", f.lng, "point", pts, "geozoneName", f.geozoneName, "address", f.address));
        }
        if (list.isEmpty()) throw new Fail(400, "暂无数据");
        return list;
    }

    Object disturb(Device d) {
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) days.add(m("day", String.valueOf(i + 1), "indexs", String.valueOf(i + 1), "name", names[i]));
        List<Object> list = new ArrayList<>();
        for (Period pe : d.periods)
            list.add(m("time", pe.startTime + "-" + pe.endTime, "days", pe.days, "indexs", pe.indexs,
                    "startTime", pe.startTime, "endTime", pe.endTime));
        return m("stealthState", d.stealthState, "usageStatus", d.usageStatus, "dayList", days, "list", list);
    }

    Object savePeriod(Device d, Map<String, String> p) {
        String type = req(p, "type");
        if (type.equals("add")) {
            int max = 0;
            for (Period pe : d.periods) max = Math.max(max, num(pe.indexs, 0));
            d.periods.add(Store.period(req(p, "days"), String.valueOf(max + 1), req(p, "startTime"), req(p, "endTime")));
            return "";
        }
        String days = type.equals("update") && !opt(p, "oldDays").isEmpty() ? p.get("oldDays") : req(p, "days");
        Period found = null;
        for (Period pe : d.periods) if (pe.indexs.equals(req(p, "indexs")) && pe.days.equals(days)) found = pe;
        if (found == null) throw new Fail(10040, "时段不存在");
        if (type.equals("delete")) d.periods.remove(found);
        else if (type.equals("update")) {
            found.days = req(p, "days");
            found.startTime = req(p, "startTime");
            found.endTime = req(p, "endTime");
        } else throw new Fail(10002, "参数错误type");
        return "";
    }

    // ---------------------------------------------------------------- instructions

    Object instruction(Device d, int id) {
        List<String> slots = d.slots.get(String.valueOf(id));
        List<Object> params = new ArrayList<>();
        for (int i = 0; i < CAPACITY[id]; i++)
            params.add(m("paramName", id == 2 || i % 2 == 1 ? "phone" : "name",
                    "paramVals", slots != null && i < slots.size() ? slots.get(i) : ""));
        return m("instructionId", id, "phoneSize", CAPACITY[id], "paramList", params);
    }

    Object sendInstruction(String uid, Map<String, String> p) {
        Device d = bound(p, uid);
        String id = req(p, "instructionId");
        String param = opt(p, "param");
        int n = num(id, 0);
        d.commands.add("sendInstruction " + id + " " + param + " " + Store.now());
        if (n < 1 || n > 3) {
            d.slots.put(id, new ArrayList<>(Collections.singletonList(param)));
            return "";
        }
        adminOf(d.imei, uid);
        List<String> vals = new ArrayList<>(Arrays.asList(param.split(";", -1)));
        while (vals.size() > CAPACITY[n]) {
            if (!vals.remove(vals.size() - 1).isEmpty()) throw new Fail(10060, "号码数量超出上限");
        }
        for (int i = 0; i < vals.size(); i++) // 号码位：空，或 3-20 位数字（可带 +）
            if ((n == 2 || i % 2 == 1) && !vals.get(i).matches("(\\+?\\d{3,20})?")) throw new Fail(10061, "号码格式错误");
        d.slots.put(id, vals);
        return "";
    }

    // ---------------------------------------------------------------- URL endpoints

    Object idCards(Map<String, String> p) {
        auth(p);
        String raw = req(p, "imei");
        try { raw = URLDecoder.decode(raw, "UTF-8"); } catch (Exception ignored) { }
        List<Object> list = new ArrayList<>();
        for (String imei : raw.split("\\|")) {
            Device d = s.devices.get(imei.trim());
            if (d != null && d.idCard != null)
                list.add(m("imei", d.imei, "name", d.idCard.name, "number_id", d.idCard.number_id, "type", d.idCard.type, "status", d.idCard.status));
        }
        return m("sign", "", "id_card_list", list);
    }

    Object postCard(Map<String, String> p) {
        Device d = bound(p, auth(p));
        if (d.idCard == null) d.idCard = new Store.IdCard();
        d.idCard.name = req(p, "name");
        d.idCard.number_id = req(p, "number_id");
        d.idCard.type = num(opt(p, "type"), 1);
        d.idCard.status = 3;
        return "";
    }

    Object checkUpdate(Map<String, String> p) {
        Store.Update u = s.update;
        if (u == null || !u.apkName.equals(opt(p, "apkName")) || u.ver <= num(opt(p, "apkVer"), 0))
            throw new Fail(400, "已是最新版本");
        return m("createTime", u.createTime, "id", u.id, "ver", u.ver, "apkName", u.apkName, "fileName", u.fileName);
    }
}
