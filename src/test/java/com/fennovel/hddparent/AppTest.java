/*
 * Test harness that keeps its own stack of Robolectric activity controllers and moves each page
 * through pause, stop, restart, resume and destroy the way the system would. sync() is the core:
 * it idles the main looper and turns each startActivity into a new or reused page according to
 * launch mode and flags. It also removes finished pages and hands their results back to the
 * callers. The waiting helpers pump the looper while real time passes, so replies from OkHttp
 * threads arrive. Finders walk the visible windows, topmost first, and the click, type and swipe
 * helpers act on what they find and then call sync() again.
 */
package com.fennovel.hddparent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.google.gson.*;
import com.fennovel.network.Api;
import com.orhanobut.hawk.Hawk;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.function.*;
import stubserver.Main;

/**
 * 测试基类：像用户一样驱动 App。进程内起桩服务器（server.url 指向它）；每个测试前重置服务器数据、清空 Hawk
 * 与单例；从清单的启动入口打开 App，跟随 startActivity/finish 的跳转，按 id 或可见文字找控件、点击、输入、读屏、截图。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /**
     * Milliseconds each waiting helper allows before it fails the test.
     */
    public static final long TIMEOUT = 10_000;
    /**
     * Set once per test class by startServer and read by stub().
     */
    public static String serverUrl;
    public Application app;
    /** 页面栈，栈顶在最后 */
    public final List<Screen> stack = new ArrayList<>();
    /** App 发出的、不由本 App 页面接的 Intent（拨号、外部地图、浏览器…） */
    public final List<Intent> external = new ArrayList<>();
    /**
     * The most recently created page; sync asks its shadow for the next activity it started.
     */
    private Activity any;

    /** 栈里的一个页面 */
    public static class Screen {
        /**
         * Controller through which every lifecycle call for this page is made.
         */
        public ActivityController<? extends Activity> c;
        /**
         * request is -1 unless the page was started for a result, which then goes to caller.
         * paused and stopped record the calls already made, so no transition is repeated.
         */
        Intent intent; int request; Screen caller; boolean paused, stopped;
    }

    /**
     * Main.start is given 0, and its return value becomes the port in serverUrl.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        // Application 在每个测试开始时创建，那时读 server.url
        serverUrl = "http://127.0.0.1:" + Main.start(0);
        System.setProperty("server.url", serverUrl);
    }

    /**
     * Runs before each test in this order: reset the server data, create the content providers,
     * clear Hawk, clear the init flag, then null each listed singleton's static instance.
     */
    @Before
    public void freshState() {
        Main.reset();
        app = RuntimeEnvironment.getApplication();
        // 像 Android 起进程时那样建起清单声明的 ContentProvider（Robolectric 默认不建；okdownload 要它的 Provider）
        try {
            for (ProviderInfo pi : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(pi.name).asSubclass(ContentProvider.class)).create(pi);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // Any reflection or package lookup failure fails the test before it starts.
            throw new IllegalStateException(e);
        }
        Hawk.deleteAll();
        MyApplication.isInit = false;
        // 进程级单例：每个测试像新进程一样从空开始
        String names = "net.ApiManager tools.Information tools.HandlerThreadManager tools.helper.JPushHelper tools.observer.badge.BadgeObservable"
                + " tools.observer.admin.AdminObservable tools.observer.info.InfoObservable tools.observer.change.SwitchDevice tools.factory.BoundMemberFragmentFactory";
        // Each short name becomes a dialog class name; for example, Permission gives
        // pages.dialog.PermissionDialog.
        for (String d : "Permission ClassChange Tips Agreement Loading Warning Navigation PhoneList Waiting GradeClassSet PhoneChoose GenderChoose".split(" ")) {
            names += " pages.dialog." + d + "Dialog";
        }
        for (String name : names.split(" ")) {
            try {
                // Every name gets the com.fennovel.hddparent prefix. Its static instance field is
                // then set to null, and a null receiver is allowed because the field is static.
                java.lang.reflect.Field f = Class.forName("com.fennovel.hddparent." + name).getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException ignored) { /* 改了名的类 */ }
        }
    }

    /**
     * Destroys pages from the top down, each one stopped first.
     */
    @After
    public void closeAll() {
        while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
    }

    /** 像点桌面图标一样启动（清单里 MAIN/LAUNCHER 的页面），跟随跳转，返回显示的页面 */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails with a clear message when the manifest has no launcher activity.
        assertNotNull("no launcher activity in the manifest", intent);
        return open(intent);
    }

    /** 直接打开一个页面（没有入口的页面；或像通知那样从外面打开） */
    public Activity open(Intent intent) {
        // A request of -1 and a null caller mark a start that expects no result.
        start(intent, -1, null);
        return sync();
    }

    /** 当前显示（栈顶）的页面 */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T current() { return stack.isEmpty() ? null : (T) top().c.get(); }
    /**
     * Only valid while the stack is not empty.
     */
    private Screen top() { return stack.get(stack.size() - 1); }

    /** 跑完主线程上到期的任务，建起 App 启动的页面，销毁 finish 了的页面 */
    public Activity sync() {
        // At most 100 rounds, so an endless chain of starts or finishes cannot hang the test.
        for (int guard = 0; guard < 100; guard++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Until the first page exists there is nothing to ask, so next stays null.
            ShadowActivity.IntentForResult next = any == null ? null : shadowOf(any).getNextStartedActivityForResult();
            Screen caller = null, done = null;
            // caller ends as the topmost page that is not finishing, and done as the topmost page
            // that is.
            for (Screen s : stack) {
                if (s.c.get().isFinishing()) done = s;
                else caller = s;
            }
            // Each handled start is also taken off the application's record of started activities.
            if (next != null) shadowOf(app).getNextStartedActivity();
            // A start is handled before any finish. If a page calls startActivity and then finish,
            // the new page opens first, with the highest live page as its caller, and the finished
            // page is removed in a later round.
            if (next != null) start(next.intent, next.requestCode, caller);
            else if (done != null) finished(done);
            else break;
        }
        return current();
    }

    /** 系统的权限申请框（还没答复的）和申请它的页面 */
    private Intent asked;
    /**
     * Both stay set until answerPermissions uses them; a newer request replaces an older
     * unanswered one.
     */
    private Screen asker;

    /**
     * Opens a page for an intent. It either pushes a new page, or reuses or clears above an
     * existing one according to launch mode and flags, and makes the lifecycle calls on the page
     * it covers.
     */
    private void start(Intent intent, int request, Screen caller) {
        // requestPermissions arrives here as an activity start with this action; it is held for
        // answerPermissions instead of opening a page.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            asked = intent;
            asker = caller;
            return;
        }
        ComponentName cn = intent.getComponent();
        // Implicit intents are resolved through the package manager. When nothing matches, cn
        // stays null, and the NullPointerException below sends the intent to external.
        ResolveInfo ri = cn != null ? null : app.getPackageManager().resolveActivity(intent, 0);
        if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        Class<? extends Activity> cls;
        int mode = -1;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (RuntimeException | ClassNotFoundException e) { // 不是本 App 的页面
            external.add(intent);
            return;
        }
        // mode stays -1 for an activity the manifest does not declare, which leaves only the
        // intent flags to decide.
        try { mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode; } catch (Exception notDeclared) { /* 清单里没有 */ }
        int f = intent.getFlags();
        // singleTask and singleInstance are both treated as singleTask, and singleTask also counts
        // as singleTop.
        boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean singleTop = singleTask || mode == ActivityInfo.LAUNCH_SINGLE_TOP || (f & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        Screen old = null;
        // old ends as the topmost live page of the same class.
        for (Screen s : stack) if (s.c.get().getClass() == cls && !s.c.get().isFinishing()) old = s;
        if (old != null && (singleTask || (f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            // Clear-top: every page above old is finished. old itself is also finished unless
            // singleTop applies, so a fresh instance replaces it.
            for (Screen s : stack.subList(stack.indexOf(old) + 1, stack.size())) s.c.get().finish();
            if (!singleTop) old.c.get().finish();
        } else if (old != null && !(singleTop && old == top())) {
            // Without clearing, old is reused only when singleTop applies and it is already on
            // top; otherwise a new instance is pushed.
            old = null;
        }
        Screen prev = stack.isEmpty() ? null : top();
        // The covered page is paused before the new one is created.
        if (prev != null) pause(prev);
        if (old != null && !old.c.get().isFinishing()) { // 已有的页面收到 onNewIntent
            old.c.newIntent(intent);
            resume(old);
        } else {
            Screen s = new Screen();
            s.intent = intent; s.request = request; s.caller = caller;
            // setup() takes the new page through create, start and resume, and makes it visible.
            s.c = Robolectric.buildActivity(cls, intent).setup();
            any = s.c.get();
            stack.add(s);
        }
        // A reused page is not stopped; any other page that was covered is.
        if (prev != null && prev != old) stop(prev);
    }

    /**
     * Removes a finished page. When it is the top page with another below, the page below is
     * restarted if stopped, given any pending result, then resumed.
     */
    private void finished(Screen s) {
        if (s == top() && stack.size() > 1) { // 下面的页面回到前台（它自己也在关闭时不回来），需要时先收到结果
            pause(s);
            Screen below = stack.get(stack.size() - 2);
            boolean shown = !below.c.get().isFinishing();
            if (shown && below.stopped) below.c.restart();
            // The stopped flag is cleared only when the page below was actually restarted.
            below.stopped &= !shown;
            // A result goes back only to a page that started this one for a result and is still on
            // the stack. It uses the code and data the finished page set.
            if (s.request >= 0 && stack.contains(s.caller)) {
                ShadowActivity done = shadowOf(s.c.get());
                shadowOf(s.caller.c.get()).receiveResult(s.intent, done.getResultCode(), done.getResultIntent());
            }
            // Resume comes after the result, so the page has its result before onResume.
            if (shown) resume(below);
        }
        // Pages finished below the top, for example by clear-top, are only removed and destroyed.
        stack.remove(s);
        destroy(s);
    }

    /**
     * Each helper checks the flags so no lifecycle call is made twice. stop pauses first, resume
     * restarts first, and destroy stops first.
     */
    private void pause(Screen s) { if (!s.paused) s.c.pause(); s.paused = true; }
    private void stop(Screen s) { pause(s); if (!s.stopped) s.c.stop(); s.stopped = true; }
    private void resume(Screen s) { if (s.stopped) s.c.restart(); if (s.paused) s.c.resume(); s.paused = s.stopped = false; }
    private void destroy(Screen s) { stop(s); s.c.destroy(); }

    /** 按返回键（有弹窗时给弹窗） */
    public Activity back() {
        // Pending replies are awaited first, so the key reaches a settled screen.
        settle();
        // roots() lists the topmost window first, so an open dialog gets the key before the page
        // does.
        View top = roots().get(0);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return sync();
    }

    /** 像用户那样等 App 发出的请求都有了回复再动手（连续三次没有请求：回复已送到主线程，它引出的后续请求也已答完） */
    public void settle() {
        // quiet counts consecutive polls with no running call on the app's OkHttp client, and any
        // running call resets it. Polls are 20 ms of real time and of looper time apart, through
        // waitUntil.
        int[] quiet = {0};
        waitUntil("replies", () -> (Api.getInstance().okHttpClient.dispatcher().runningCallsCount() == 0 ? ++quiet[0] : (quiet[0] = 0)) >= 3, TIMEOUT);
    }

    /** 主线程时钟前进 ms 毫秒，到期的延时任务随之执行 */
    public Activity advance(long ms) {
        // Delayed tasks that fall due as the clock moves by ms are run; sync then handles any
        // start or finish they caused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return sync();
    }

    /** 反复跑主线程（网络结果从 IO 线程投递过来），时钟随真实时间前进，直到条件成立 */
    public void waitUntil(String what, BooleanSupplier condition, long timeoutMs) {
        // The condition is checked before any waiting, so one that is already true returns at
        // once. On timeout, the failure message includes the current screen.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "\n" + screen());
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000); // 真实时间：让网络线程干活
            // advance also runs sync, so pages opened by arriving replies appear during the wait.
            advance(20);
        }
    }

    public <T extends Activity> T waitFor(Class<T> cls) {
        // The condition runs sync itself, so the page counts only once it is on top of the stack.
        waitUntil(cls.getSimpleName(), () -> cls.isInstance(sync()), TIMEOUT);
        return cls.cast(current());
    }

    public View waitForText(String text) {
        // sync runs first in the condition, so the text is looked for on the current top page.
        waitUntil("\"" + text + "\"", () -> sync() != null && find(text) != null, TIMEOUT);
        settle(); // 这段字出来了，同屏其余部分的回复也等到
        return find(text);
    }

    /** 当前页面的窗口：上层的弹窗/浮层在前，页面自己在最后 */
    public List<View> roots() {
        // Windows come from WindowManagerGlobal and are walked from the end, so the most recently
        // added come first.
        List<View> out = new ArrayList<>();
        Activity a = current();
        if (a == null) return out;
        View decor = a.getWindow().getDecorView();
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = all.size() - 1; i >= 0; i--) {
            Context c = all.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            // Wrapped contexts are unwrapped down to the Activity, so a window counts only when it
            // belongs to the current page. Hidden windows are skipped, and the decor is added
            // last.
            if (all.get(i) != decor && all.get(i).getVisibility() == View.VISIBLE && c == a) out.add(all.get(i));
        }
        out.add(decor);
        return out;
    }

    /** 屏幕上看得见（未隐藏、未被裁掉）的控件，上层窗口的在前 */
    public List<View> views() {
        List<View> out = new ArrayList<>();
        for (View root : roots()) collect(root, out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // A view with no area on screen is left out, but its children are still visited.
        if (v.getGlobalVisibleRect(new Rect())) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** 控件上用户看到的字：文字，空输入框的提示，或图片的内容描述 */
    public static String label(View v) {
        CharSequence s = v.getContentDescription();
        // A TextView's own text wins over the content description. Empty text falls back to the
        // hint, and a null hint gives an empty label.
        if (v instanceof TextView) s = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
        return s == null ? "" : s.toString();
    }

    public View find(Predicate<View> p) {
        // The first match in views() order wins: upper windows first, and within a window each
        // parent before its children.
        for (View v : views()) if (p.test(v)) return v;
        return null;
    }

    /** 字完全相同的控件，没有就找包含这段字的；都没有返回 null */
    public View find(String text) {
        // Exact matches are tried first, so searching for "Log in" picks a view labelled exactly
        // that over one reading "Log in now".
        View v = find(x -> label(x).equals(text));
        return v != null ? v : find(x -> label(x).contains(text));
    }

    private View must(View v, String what) {
        // fail throws, so the view returned is never null.
        if (v == null) fail("no " + what + " on screen\n" + screen());
        return v;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) { return (T) must(find(x -> x.getId() == id), app.getResources().getResourceEntryName(id)); }
    public View view(String text) { return must(find(text), "\"" + text + "\""); }

    /** 点一下（落到能点的最近一层）；两次点击之间用户总要花点时间 */
    public Activity click(View v) {
        // Waiting for replies and moving the clock 600 ms keeps any two clicks at least that far
        // apart on the main clock.
        settle();
        advance(600);
        // The label is read before climbing to a clickable parent, so a failure names what was
        // asked for.
        String what = label(v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // The nearest clickable view must also be enabled; the failure message says which of the
        // two checks failed.
        if (!v.isClickable() || !v.isEnabled()) fail((v.isClickable() ? "disabled: " : "not clickable: ") + what + "\n" + screen());
        v.performClick();
        return sync();
    }

    public Activity click(String text) { return click(view(text)); }
    public Activity click(int id) { return click(view(id)); }

    /** 手指从右向左划过控件（翻页） */
    public void swipeLeft(View v) {
        // Example: a 360-px wide view is swiped from x 324 to x 36 at mid height, in ten moves of
        // 28.8 px that are 20 ms apart, with the lift at 220 ms.
        float y = v.getHeight() / 2f, x0 = v.getWidth() * 0.9f, x1 = v.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        // Events go straight to the view, not through its window.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y, 0));
        for (int i = 0; i < 40; i++) { // 没有真的绘制帧：替 draw() 推进惯性滚动
            advance(25);
            v.computeScroll();
        }
    }

    /**
     * Focus moves to the box, then the text is set all at once rather than key by key.
     */
    public void type(View v, String text) { v.requestFocus(); ((EditText) v).setText(text); sync(); }
    public void type(int id, String text) { type(view(id), text); }

    /** 在提示字（或现有的字）含 hint 的输入框里输入 */
    public void type(String hint, String text) {
        // A box matches when its label contains hint, or when its own hint does even while the box
        // holds other text.
        type(must(find(x -> x instanceof EditText && (label(x).contains(hint) || String.valueOf(((EditText) x).getHint()).contains(hint))), "input " + hint), text);
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        // Lists only TextViews with a non-empty label, in views() order.
        for (View v : views()) if (v instanceof TextView && !label(v).isEmpty()) out.add(label(v));
        return out;
    }

    /** 页面名和屏幕上的字（打印用） */
    public String screen() {
        Activity a = current();
        // This string is appended to every failure message.
        return "[" + (a == null ? "no activity" : a.getClass().getSimpleName()) + "] " + String.join(" | ", texts());
    }

    public String toast() { return ShadowToast.getTextOfLatestToast(); }

    /** 用户在系统的权限申请框里点允许或拒绝：先改 Robolectric 的授权状态，再像系统那样把结果交回申请的页面（带它记下的请求码）；返回申请的权限 */
    public List<String> answerPermissions(boolean allow) {
        if (asked == null) fail("no permission request\n" + screen());
        Intent request = asked;
        // Cleared before answering, so a new request made while the answer is handled is kept for
        // the next call.
        asked = null;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Denying grants nothing and takes back nothing already granted.
        if (allow) shadowOf(app).grantPermissions(names);
        // One result per requested name, all granted or all denied.
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(asker.c.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // sync lets any page that the answer opens appear before the names are returned.
        sync();
        return Arrays.asList(names);
    }

    /** 当前页面连同其上的弹窗画进 PNG：<构建目录>/screenshots/name.png */
    public File screenshot(String name) throws IOException {
        // The decor's size sets the bitmap size, and every upper window is painted onto the same
        // bitmap.
        View decor = current().getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<View> roots = roots();
        // Windows are painted from the one just above the page up to the topmost, so upper windows
        // cover lower ones.
        for (int i = roots.size() - 2; i >= 0; i--) { // 弹窗按它的 gravity/x/y 摆放
            View r = roots.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
            // A dimming window first darkens what lies below it; a dimAmount of 0.5 gives black at
            // alpha 127.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawARGB((int) (lp.dimAmount * 255), 0, 0, 0);
            // Resolving gravity with left-to-right direction turns start and end into left and
            // right.
            int hg = Gravity.getAbsoluteGravity(lp.gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK, vg = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            canvas.save();
            // Example: a 600-px dialog centred horizontally on a 720-px screen with x 0 is shifted
            // right by (720-600)/2 = 60.
            canvas.translate(hg == Gravity.LEFT ? lp.x : hg == Gravity.RIGHT ? w - r.getWidth() - lp.x : (w - r.getWidth()) / 2f + lp.x,
                    vg == Gravity.TOP ? lp.y : vg == Gravity.BOTTOM ? h - r.getHeight() - lp.y : (h - r.getHeight()) / 2f + lp.y);
            r.draw(canvas);
            canvas.restore();
        }
        URL self = AppTest.class.getClassLoader().getResource("com/fennovel/hddparent/AppTest.class");
        String p = self == null ? "" : self.getPath();
        // Example: a class path of /p/build/test-classes/... gives /p/build/screenshots. Without a
        // test-classes part, it falls back to target/screenshots under the working directory.
        File dir = p.contains("/test-classes/") ? new File(p.substring(0, p.indexOf("/test-classes/")), "screenshots") : new File("target/screenshots");
        File out = new File(dir, name + ".png");
        // The directory is created before writing, and an existing file with the same name is
        // overwritten.
        dir.mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    /** 用户手机收到的短信验证码（服务器为这个号码发的最后一个） */
    /** 看过引导、同意过协议，从桌面图标以 phone / 123456 登录，停在设备列表（服务端不再提示升级） */
    public void logIn(String phone) throws IOException {
        // Stubbed before launch, so the app's first update check already gets this answer.
        stub("update", "ver", "236");
        Hawk.put("first", false);
        Hawk.put("isAgree", true);
        launch();
        waitFor(com.fennovel.hddparent.pages.start.login.LoginActivity.class);
        // The password is always 123456, whatever the phone number.
        type(R.id.edt_login_input_phone, phone);
        type(R.id.edt_login_input_password, "123456");
        click(R.id.agree_check_box);
        click(R.id.btn_login_sign_in);
        waitFor(com.fennovel.hddparent.pages.device.DeviceListActivity.class);
    }

    /** logIn，再在设备列表选这张卡，进主页 */
    public void logInTo(String phone, String imei) throws IOException {
        logIn(phone);
        // The device card is found by its visible text, so the list must show the IMEI in exactly
        // this form.
        click(waitForText("IMEI: " + imei));
        waitFor(com.fennovel.hddparent.pages.main.MainActivity.class);
    }

    /** 主页：我的 → 设置 */
    public void openSettings() {
        click(R.id.menu_main_navigation_mine);
        click(scrollTo(R.id.bbv_mine_setting));
        waitFor(com.fennovel.hddparent.pages.main.mine.setting.SettingActivity.class);
    }

    /** 把当前页面上的控件滚进屏幕 */
    public View scrollTo(int id) {
        // Searches only the current page's own views, not dialogs. An id that is not found there
        // causes a NullPointerException on the next line.
        View v = current().findViewById(id);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        sync();
        return v;
    }

    /** 等到带这个 id 的控件出现（弹窗里的也算） */
    public View waitFor(int id) {
        // Matches in any visible window of the current page, since it goes through find.
        waitUntil(app.getResources().getResourceEntryName(id), () -> find(v -> v.getId() == id) != null, TIMEOUT);
        return view(id);
    }

    public static String captcha(String phone) { return Main.captcha(phone); }

    /** 调桩服务器的测试钩子 /__stub/{hook}?k=v…（设备状态、位置、告警、通知…，见 stubserver.Main），返回 data */
    public static JsonElement stub(String hook, String... kv) throws IOException {
        StringBuilder url = new StringBuilder(serverUrl + "/__stub/" + hook + "?");
        // Arguments are read as key, value pairs. An unpaired last key is dropped, and each pair
        // ends with an ampersand.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            url.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        }
        try (Reader in = new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8)) {
            JsonObject env = JsonParser.parseReader(in).getAsJsonObject();
            // A reply whose code is not 0 fails the test and shows the whole reply.
            if (env.get("code").getAsInt() != 0) fail("stub " + hook + ": " + env);
            return env.get("data");
        }
    }
}
