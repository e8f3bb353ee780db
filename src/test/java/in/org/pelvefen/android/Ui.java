package in.org.pelvefen.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import in.org.pelvefen.android.Common.AppSingleton;
import stubs.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would under Robolectric: types, clicks, lets Volley's answers arrive, follows started screens. */
public class Ui {
    public static final int PORT = java.net.URI.create(in.org.pelvefen.android.Common.CommonUtilities.BASE_URL).getPort();
    private static int pending;
    /** Requests the app has sent since the start. */
    public static int sent;
    private static RequestQueue watched;
    public Activity current;
    /** Intents the app sent to other apps (share, dialer, camera...). */
    public final List<Intent> outside = new ArrayList<>();
    /** The app's started services, kept running as the system keeps them. */
    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();
    public final Backend backend;
    /** The screens this driver started, with their lifecycle, and how far each is from resumed: 1 paused (or started again), 2 stopped. */
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> built = new java.util.HashMap<>();
    private final java.util.Map<Activity, Integer> level = new java.util.HashMap<>();
    /** Other apps' screens over the current one, top first: the Intent that opened it, its request code (-1: none), the screen that asked. */
    private final java.util.ArrayDeque<Object[]> covers = new java.util.ArrayDeque<>();
    /** The screens below the current one, top first: screen, request code (-1: none), the screen it started; or another app's, as in covers. */
    final java.util.ArrayDeque<Object[]> below = new java.util.ArrayDeque<>();
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /** The extra of a permission request that names the permissions asked. */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /** The notifications the app posted, in posting order. */
    private final List<android.app.Notification> posted = new ArrayList<>();
    /** The app whose first run has had its push token event. */
    private static android.app.Application tokened;
    /** The page each web view last finished loading. */
    private final java.util.Map<android.webkit.WebView, String> loaded = new java.util.WeakHashMap<>();

    public Ui(Class<? extends Activity> screen, Intent intent) throws Exception {
        backend = Backend.start(PORT);
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Robolectric.setupContentProvider(CallLog.class, "call_log");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (tokened != app) { // Firebase reports the new token once, on the app's first run
            tokened = app;
            app.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setClass(app, in.org.pelvefen.android.Common.MyFirebaseInstanceIDService.class));
        }
        current = build(screen, intent);
        settle();
    }

    /** Opens the launcher and signs in with the seeded password (secret1), as a user does. */
    public static Ui signIn(String email) throws Exception {
        Ui ui = new Ui(in.org.pelvefen.android.Social_Media.Login.class, null);
        ui.click("login_continue").click("android:id/button1").type("editText5", email).type("editText7", "secret1").click("button3");
        return ui;
    }

    public int id(String name) {
        return name.matches("\\d+") ? Integer.parseInt(name) : current.getResources().getIdentifier(name, "id", current.getPackageName()); // a number: an id set in code
    }

    /** The view with that id (a shown one first; else that text, e.g. a poll option) in the showing dialog, a popup, an overlay, else on the current screen. */
    public View view(String id) {
        int res = id(id);
        android.app.Dialog dialog = dialog();
        List<View> roots = new ArrayList<>();
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        roots.addAll(popups());
        roots.addAll(overlays());
        roots.add(current.getWindow().getDecorView());
        for (View root : roots) {
            List<View> shownOnes = new ArrayList<>();
            collect(root, res, shownOnes);
            if (!shownOnes.isEmpty()) return shownOnes.get(0);
        }
        for (View root : roots) if (root.findViewById(res) != null) return root.findViewById(res);
        for (View root : roots) if (withText(root, id) != null) return withText(root, id);
        throw refused("no view " + id);
    }

    /** A step the user can't take on the current screen: why, and where. */
    private AssertionError refused(String why) {
        return new AssertionError(why + " on " + current.getClass().getSimpleName());
    }

    /** The view as a finger finds it: shown, enabled and not behind a dialog or another app (an overlay is over them all), else refused. */
    private <T extends View> T reach(T v, String id) {
        if (!v.isShown() || !v.isEnabled()) throw refused(id + " is " + (v.isShown() ? "disabled" : "hidden"));
        boolean app = v.getRootView() == current.getWindow().getDecorView() || !overlays().contains(v.getRootView()) && (!covers.isEmpty() || current.isFinishing());
        if (app && cover() != null) throw refused(id + " is behind " + cover());
        return v;
    }

    /** What covers the screen: the home screen (the app's last screen finished), another app's screen, a dialog, or nothing (null). */
    String cover() {
        return !covers.isEmpty() ? "another app (" + ((Intent) covers.peek()[0]).getAction() + ")" : current.isFinishing() ? "the home screen" : dialog() != null ? "a dialog" : null;
    }

    /** The popup windows (PopupWindow) the current screen shows, newest first. */
    private List<View> popups() {
        List<View> out = new ArrayList<>();
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(current.getWindowManager())).getViews()) {
            if (((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL && activity(v.getContext()) == current) out.add(0, v);
        }
        return out;
    }

    /** The screen a context belongs to, if any. */
    private static Activity activity(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The windows the app shows over every screen (overlays of its services and screens), newest first. */
    public static List<View> overlays() {
        List<View> out = new ArrayList<>();
        android.view.WindowManagerImpl wm = (android.view.WindowManagerImpl) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) out.add(0, v);
        }
        return out;
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Types into the shown field with that id; answers and started screens arrive as after a tap. */
    public Ui type(String id, String text) throws Exception {
        reach(find(view(id), EditText.class), id).setText(text);
        settle();
        return this;
    }

    public Ui click(String id) throws Exception {
        return click(id, -1);
    }

    /** Taps the n-th shown view (from 0) with that id on the screen (e.g. a button of row n); -1: as view(id). Only a shown, enabled view takes the tap. */
    public Ui click(String id, int n) throws Exception {
        List<View> all = new ArrayList<>();
        layout(current.getWindow().getDecorView());
        if (n >= 0) collect(current.getWindow().getDecorView(), id(id), all);
        all.removeIf(v -> !v.getGlobalVisibleRect(new android.graphics.Rect())); // scrolled out of a list's or a scroll's window: a finger finds it not
        if (n >= all.size()) throw refused("no shown " + id + " " + n);
        View v = n >= 0 ? all.get(n) : view(id);
        View tapped = v; // a view that takes no tap leaves it to the nearest one around it that does (e.g. a tab's text: the tab)
        while (!tapped.isClickable() && tapped.getParent() instanceof View && !(tapped.getParent() instanceof android.widget.AdapterView)) tapped = (View) tapped.getParent();
        if (tapped.isClickable()) v = tapped;
        reach(v, id);
        if (!v.performClick() && v instanceof Checkable && !(v instanceof android.widget.CompoundButton)) ((Checkable) v).toggle();
        else if (!v.hasOnClickListeners() && v instanceof TextView) { // a link in the text
            for (Object link : android.text.SpannableString.valueOf(((TextView) v).getText()).getSpans(0, ((TextView) v).length(), android.text.style.ClickableSpan.class)) ((android.text.style.ClickableSpan) link).onClick(v);
        }
        settle();
        return this;
    }

    /** Taps row pos of a list. */
    public Ui item(String list, int pos) throws Exception {
        android.widget.AdapterView<?> v = (android.widget.AdapterView<?>) reach(view(list), list);
        if (pos >= v.getAdapter().getCount()) throw refused(list + " has no row " + pos);
        View row = v.getAdapter().getView(pos, null, v);
        if (!v.performItemClick(row, pos, v.getAdapter().getItemId(pos))) row.performClick();
        settle();
        return this;
    }

    /** Chooses a drawer item or an options-menu item as a tap does (its own click listener first); a hidden one is refused. */
    public Ui menu(String item) throws Exception {
        android.support.design.widget.NavigationView nav = find(current.getWindow().getDecorView(), android.support.design.widget.NavigationView.class);
        android.support.v7.widget.Toolbar bar = find(current.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
        android.view.Menu menu = nav != null && nav.getMenu().findItem(id(item)) != null ? nav.getMenu() : bar != null && bar.getMenu().findItem(id(item)) != null ? bar.getMenu() : null;
        if (cover() != null) throw refused("menu item " + item + " is behind " + cover());
        if (menu != null && !menu.findItem(id(item)).isVisible()) throw refused("menu item " + item + " is hidden");
        if (menu != null) menu.performIdentifierAction(id(item), 0);
        else if (id(item) == android.R.id.home) shadowOf(current).clickMenuItem(id(item)); // the toolbar's up arrow
        else throw refused("no menu item " + item);
        settle();
        return this;
    }

    /** The user waits: the clock runs that many seconds, and what falls due meanwhile runs (timers, delayed posts). */
    public Ui waitSeconds(int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
        settle();
        return this;
    }

    /** Picks item pos of the shown spinner with that id. */
    public Ui select(String id, int pos) throws Exception {
        ((android.widget.Spinner) reach(view(id), id)).setSelection(pos);
        settle();
        return this;
    }

    /** Presses Back: the other app on top goes (a request it was started for is cancelled), else a showing dialog takes it (it goes if cancelable), else the screen. */
    public Ui back() throws Exception {
        if (!covers.isEmpty()) {
            Object[] top = covers.pop();
            uncover(() -> answered(top, Activity.RESULT_CANCELED, null));
        } else if (current.isFinishing()) throw refused("Back is taken by the home screen");
        else if (dialog() != null) dialog().onBackPressed();
        else current.onBackPressed();
        settle();
        return this;
    }

    /** Delivers a push as the system does: an Intent with the data as extras, to the messaging service. */
    public Ui push(android.os.Bundle data) throws Exception {
        current.startService(new Intent(current, in.org.pelvefen.android.Common.MyFirebaseMessagingService.class).putExtras(data));
        settle();
        return this;
    }

    /** Taps the latest notification as the system does: sends its content intent, cancels it if auto-cancel; without a content intent nothing happens. */
    public Ui notification() throws Exception {
        android.app.NotificationManager nm = (android.app.NotificationManager) current.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.service.notification.StatusBarNotification last = latest();
        if (last.getNotification().contentIntent == null) return this;
        if ((last.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(last.getTag(), last.getId());
        last.getNotification().contentIntent.send();
        settle();
        return this;
    }

    /** Presses action n (from 0) of the latest notification: the system sends its intent. */
    public Ui action(int n) throws Exception {
        android.app.Notification.Action[] actions = latest().getNotification().actions;
        if (actions == null || n >= actions.length) throw new AssertionError("the latest notification has no action " + n);
        actions[n].actionIntent.send();
        settle();
        return this;
    }

    /** The notification posted last of those still showing. */
    private android.service.notification.StatusBarNotification latest() {
        notePosted();
        android.service.notification.StatusBarNotification last = null;
        for (android.service.notification.StatusBarNotification s : active()) {
            if (last == null || posted.indexOf(s.getNotification()) > posted.indexOf(last.getNotification())) last = s;
        }
        if (last == null) throw new AssertionError("no notification");
        return last;
    }

    private android.service.notification.StatusBarNotification[] active() {
        return ((android.app.NotificationManager) current.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    /** Notes the notifications posted since the last look, in order: the system's list keeps none. */
    private void notePosted() {
        for (android.service.notification.StatusBarNotification s : active()) {
            if (posted.stream().noneMatch(p -> p == s.getNotification())) posted.add(s.getNotification());
        }
    }

    /** The next alarm the app set goes off: the system sends its PendingIntent. */
    public Ui alarm() throws Exception {
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) current.getSystemService(android.content.Context.ALARM_SERVICE));
        if (alarms.peekNextScheduledAlarm() == null) throw new AssertionError("no alarm set");
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle();
        return this;
    }

    /** Another app shares plain text and the user picks the app's screen cls (e.g. Social_Media.ShareData) in the chooser. */
    public Ui share(String cls, String text) throws Exception {
        return open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), cls);
    }

    /** The user taps the app's launcher entry cls (e.g. Social_Media.Login); the app's data stay. */
    public Ui launch(String cls) throws Exception {
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), cls);
    }

    /** Opens the app's screen cls for an Intent of another app, if the manifest lets that screen take it. */
    private Ui open(Intent intent, String cls) throws Exception {
        String name = cls.startsWith(current.getPackageName() + ".") ? cls : current.getPackageName() + "." + cls;
        for (android.content.pm.ResolveInfo r : current.getPackageManager().queryIntentActivities(intent.setPackage(current.getPackageName()), 0)) {
            if (r.activityInfo.name.equals(name)) {
                show(intent.setClassName(current, name), -1);
                settle();
                return this;
            }
        }
        throw new AssertionError(cls + " takes no " + intent.getAction());
    }

    /** Types text in an autocomplete field and taps that suggestion. */
    public Ui pick(String id, String text) throws Exception {
        android.widget.AutoCompleteTextView v = (android.widget.AutoCompleteTextView) reach(view(id), id);
        v.setText(text);
        v.getOnItemClickListener().onItemClick(null, v, 0, 0);
        settle();
        return this;
    }

    /** The camera app answers the screen's capture request with a photo (its thumbnail in "data"). */
    public Ui photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        return answer(new Intent("android.media.action.IMAGE_CAPTURE"), new Intent().putExtra("data", bitmap));
    }

    /** The other app on top, opened for that request, answers it with data (RESULT_OK) and goes. */
    public Ui answer(Intent request, Intent data) throws Exception {
        Object[] top = covers.peek();
        if (top == null || !((Intent) top[0]).filterEquals(request)) throw refused("no other app shows for " + request.getAction());
        covers.pop();
        uncover(() -> answered(top, Activity.RESULT_OK, data));
        settle();
        return this;
    }

    /** The user allows permissions, e.g. grant("CALL_PHONE"): some that the showing permission dialog asks (it goes, the others denied), or SYSTEM_ALERT_WINDOW while none shows ("Display over other apps" in the overlay or the phone's settings). */
    public Ui grant(String... names) throws Exception {
        Object[] top = covers.peek();
        String shown = top == null ? "" : ((Intent) top[0]).getAction();
        if (!shown.equals(PERMISSIONS)) {
            if (!java.util.Arrays.asList(names).equals(java.util.Arrays.asList("SYSTEM_ALERT_WINDOW"))) throw refused("no permission dialog shows");
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
            return this;
        }
        List<String> asked = asked((Intent) top[0]);
        for (String name : names) if (!asked.contains("android.permission." + name)) throw refused("the permission dialog doesn't ask " + name);
        for (String name : names) shadowOf(current.getApplication()).grantPermissions("android.permission." + name);
        covers.pop();
        uncover(() -> answered(top, Activity.RESULT_OK, null));
        settle();
        return this;
    }

    /** Android's runtime (dangerous) permissions among those the manifest uses, the only ones a dialog grants (Robolectric's package manager knows few). */
    private static final List<String> RUNTIME = java.util.Arrays.asList("CALL_PHONE", "READ_PHONE_STATE", "READ_PHONE_NUMBERS", "PROCESS_OUTGOING_CALLS", "READ_CALL_LOG", "WRITE_CALL_LOG",
            "SEND_SMS", "READ_CONTACTS", "WRITE_CONTACTS", "CAMERA", "WRITE_EXTERNAL_STORAGE", "RECORD_AUDIO");

    /** The permissions a request names that its dialog asks the user: runtime ones that the app doesn't hold yet. */
    private List<String> asked(Intent request) {
        List<String> out = new ArrayList<>();
        for (String name : request.getStringArrayExtra(NAMES)) {
            if (current.checkSelfPermission(name) != android.content.pm.PackageManager.PERMISSION_GRANTED && RUNTIME.contains(name.replace("android.permission.", ""))) out.add(name);
        }
        return out;
    }

    /** The answer of another app (in covers' form) reaches the screen that asked, if it still shows: a permission request ends with what the app now holds. */
    private void answered(Object[] other, int resultCode, Intent data) {
        Intent request = (Intent) other[0];
        if (other[2] != current || current.isFinishing()) return;
        if (PERMISSIONS.equals(request.getAction())) {
            String[] names = request.getStringArrayExtra(NAMES);
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) results[i] = current.checkSelfPermission(names[i]);
            shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        } else if ((int) other[1] >= 0) shadowOf(current).receiveResult(request, resultCode, data);
    }

    /** Activity as Robolectric shadows it, noting the screens that called finishAffinity() (robolectric.properties names it). */
    @org.robolectric.annotation.Implements(Activity.class)
    public static class Screens extends org.robolectric.shadows.ShadowActivity {
        static final java.util.Set<Activity> affinityFinished = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

        @Override
        @org.robolectric.annotation.Implementation
        protected void finishAffinity() {
            super.finishAffinity();
            affinityFinished.add(realActivity);
        }
    }

    /** The phone's call log (a system provider): rows as the phone writes them after each call. */
    public static class CallLog extends android.content.ContentProvider {
        static android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = android.database.sqlite.SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls(number TEXT, name TEXT, type TEXT, date TEXT, new TEXT, duration TEXT)");
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            return db.query("calls", columns, where, args, null, null, order);
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            db.insert("calls", null, values);
            return uri;
        }

        @Override
        public int delete(android.net.Uri uri, String where, String[] args) {
            return db.delete("calls", where, args);
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            return db.update("calls", values, where, args);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }
    }

    /** The system sends a broadcast; at a call's end (PHONE_STATE IDLE) the in-call screen goes first. */
    public Ui broadcast(Intent intent) throws Exception {
        if (android.telephony.TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(android.telephony.TelephonyManager.EXTRA_STATE))) {
            below.removeIf(u -> u[0] instanceof Intent && Intent.ACTION_CALL.equals(((Intent) u[0]).getAction()));
            if (covers.removeIf(u -> Intent.ACTION_CALL.equals(((Intent) u[0]).getAction()))) uncover(() -> { });
        }
        current.sendBroadcast(intent);
        settle();
        return this;
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private Activity build(Class<? extends Activity> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        built.put(c.get(), c);
        return c.get();
    }

    /** Takes a screen's lifecycle, as Android does, to a level: 0 resumed, 1 paused (or started again, not yet resumed), 2 stopped. */
    private void level(Activity screen, int want) {
        int now = level.getOrDefault(screen, 0);
        if (!built.containsKey(screen) || now == want || screen.isFinishing() && want < now) return;
        org.robolectric.android.controller.ActivityController<? extends Activity> c = built.get(screen);
        if (now == 0) c.pause();
        if (want == 2) c.stop();
        if (now == 2) c.restart();
        if (want == 0) c.resume();
        level.put(screen, want);
    }

    /** The level the other apps over the current screen leave it at: a see-through one (a permission dialog, the chooser) only pauses it. */
    private int covered() {
        if (covers.isEmpty()) return 0;
        return covers.stream().allMatch(u -> PERMISSIONS.equals(((Intent) u[0]).getAction()) || Intent.ACTION_CHOOSER.equals(((Intent) u[0]).getAction())) ? 1 : 2;
    }

    /** What covered the current screen went: it starts again if it shows, takes the answer, and resumes if nothing covers it, in Android's order. */
    private void uncover(Runnable answer) {
        if (covered() < 2) level(current, Math.min(level.getOrDefault(current, 0), 1));
        answer.run();
        level(current, covered());
    }

    /** Another app's screen opens over the current one for the screen that asked; a permission request that no dialog asks is answered at once. */
    private void cover(Intent next, int requestCode) {
        Object[] other = {next, requestCode, current};
        if (PERMISSIONS.equals(next.getAction()) && asked(next).isEmpty()) {
            answered(other, Activity.RESULT_OK, null);
            return;
        }
        outside.add(next);
        covers.push(other);
        level(current, covered());
    }

    private void destroy(Activity screen) {
        level(screen, 2);
        level.remove(screen);
        if (built.containsKey(screen)) built.remove(screen).destroy();
    }

    /** Shows the screen an Intent starts over the current one and the other apps over it, which stop (or go, if finishing), as Android does. */
    private void show(Intent next, int requestCode) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity was = current;
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && was.getClass() == cls && !was.isFinishing()) { // the app's top screen takes it, brought over the other apps
            covers.descendingIterator().forEachRemaining(below::push);
            covers.clear();
            uncover(() -> built.get(was).newIntent(next));
            return;
        }
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && below.stream().anyMatch(u -> u[0].getClass() == cls)) { // that screen goes, with those above it
            current.finish();
            covers.clear();
            for (Object[] u : new ArrayList<>(below)) {
                if (u[0] instanceof Activity) ((Activity) u[0]).finish();
                else below.remove(u);
                if (u[0].getClass() == cls) break;
            }
        }
        level(was, 2);
        current = build(cls, next);
        if (was.isFinishing()) destroy(was);
        else below.push(new Object[]{was, requestCode, current});
        covers.descendingIterator().forEachRemaining(below::push);
        covers.clear();
    }

    /** Runs the main looper until no request is in flight, switching to each screen the app starts. */
    public void settle() throws Exception {
        RequestQueue queue = AppSingleton.getInstance(current).getRequestQueue();
        if (queue != watched) {
            watched = queue;
            pending = 0;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    pending++;
                    sent++;
                }
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending--;
            });
        }
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        do {
            notePosted();
            boolean busy = Thread.getAllStackTraces().values().stream().anyMatch(t -> java.util.Arrays.stream(t).anyMatch(f -> f.getMethodName().equals("doInBackground"))); // e.g. twitter4j
            shadowOf(Looper.getMainLooper()).idle();
            List<Object[]> started = new ArrayList<>(); // the screens started since, oldest first (Robolectric hands the newest first)
            for (Intent next; (next = shadowOf(current).getNextStartedActivity()) != null; ) started.add(0, new Object[]{next, shadowOf(current).getNextStartedActivityForResult().requestCode});
            for (Object[] s : started) {
                if (((Intent) s[0]).getComponent() == null) cover((Intent) s[0], (int) s[1]); // another app's screen (the dialer, camera, browser, chooser, permission dialog)
                else show((Intent) s[0], (int) s[1]);
            }
            if (!started.isEmpty()) continue;
            if (current.isFinishing() && Screens.affinityFinished.contains(current)) below.forEach(u -> { if (u[0] instanceof Activity) ((Activity) u[0]).finish(); }); // with the app's screens below it
            for (Object[] u : new ArrayList<>(below)) {
                if (u[0] instanceof Activity && ((Activity) u[0]).isFinishing() && below.remove(u)) destroy((Activity) u[0]); // a screen that finished below goes
            }
            if (current.isFinishing() && !below.isEmpty() && !(below.peek()[0] instanceof Activity)) { // another app's screen below stays over what is under it
                covers.addLast(below.pop());
                continue;
            }
            if (current.isFinishing() && !below.isEmpty()) { // the screen below that is still open comes back
                destroy(current);
                Object[] under = below.pop();
                current = (Activity) under[0];
                uncover(() -> {
                    if ((int) under[1] >= 0) shadowOf(current).callOnActivityResult((int) under[1], shadowOf((Activity) under[2]).getResultCode(), shadowOf((Activity) under[2]).getResultIntent());
                });
                continue;
            }
            android.webkit.WebView web = find(current.getWindow().getDecorView(), android.webkit.WebView.class);
            String page = web == null ? null : shadowOf(web).getLastLoadedUrl();
            if (page != null && shadowOf(web).getWebViewClient() != null && !page.equals(loaded.put(web, page))) { // the page loads, as on a device
                shadowOf(web).getWebViewClient().onPageFinished(web, page);
                continue;
            }
            Intent service = shadowOf(current.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(service.getComponent().getClassName());
                if (!services.containsKey(cls)) services.put(cls, Robolectric.buildService(cls, service).create());
                services.get(cls).withIntent(service).startCommand(0, 1);
                continue;
            }
            if (pending <= 0 && !busy && quiet++ > 0) break; // twice: a task just started shows up
            if (pending > 0 || busy) quiet = 0;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the toasts shown since the last reset, in the order shown. */
    public List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (android.widget.Toast t : shadowOf(current.getApplication()).getShownToasts()) out.add(org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(t), "text"));
        return out;
    }

    /** The latest dialog, if it shows over the current screen (a finished screen's dialog shows no more). */
    private android.app.Dialog dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        Activity owner = d == null ? null : activity(d.getContext());
        return d != null && d.isShowing() && (owner == null || owner == current && !owner.isFinishing()) ? d : null;
    }

    /** The visible texts of the current screen, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        android.app.Dialog dialog = dialog();
        if (dialog != null) {
            out.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), out);
            out.add("[screen]");
        }
        for (View p : popups()) {
            out.add("[popup]");
            collect(p, out);
            out.add("[screen]");
        }
        for (View o : overlays()) {
            out.add("[overlay]");
            collect(o, out);
            out.add("[screen]");
        }
        layout(current.getWindow().getDecorView());
        collect(current.getWindow().getDecorView(), out);
        return out;
    }

    /** Lays the screen out as the next frame would (the paused clock draws none), so lists show their new rows. */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            if (s.isEmpty() && t.getHint() != null) s = "[" + t.getHint() + "]";
            if (t.getError() != null) s += " (" + t.getError() + ")";
            if (!s.isEmpty()) out.add(s);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public void screenshot(File file) throws Exception {
        View root = current.getWindow().getDecorView();
        layout(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
