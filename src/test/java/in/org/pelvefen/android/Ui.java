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
    public static final int PORT = 8089;
    private static int pending;
    /** Requests the app has sent since the start. */
    public static int sent;
    private static RequestQueue watched;
    public Activity current;
    public final Backend backend;

    public Ui(Class<? extends Activity> screen, Intent intent) throws Exception {
        backend = Backend.start(PORT);
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        current = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
    }

    /** Opens the launcher and signs in with the seeded password (secret1), as a user does. */
    public static Ui signIn(String email) throws Exception {
        Ui ui = new Ui(in.org.pelvefen.android.Social_Media.Login.class, null);
        ui.click("login_continue").type("editText5", email).type("editText7", "secret1").click("button3");
        return ui;
    }

    public int id(String name) {
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    /** The view with that id in the showing dialog, else on the current screen. */
    public View view(String id) {
        int res = id(id);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? dialog.findViewById(res) : null;
        if (v == null) v = current.getWindow().getDecorView().findViewById(res);
        if (v == null) throw new AssertionError("no view " + id + " on " + current.getClass().getSimpleName());
        return v;
    }

    public Ui type(String id, String text) {
        ((EditText) view(id)).setText(text);
        return this;
    }

    public Ui click(String id) throws Exception {
        View v = view(id);
        if (!v.performClick() && v instanceof Checkable) ((Checkable) v).toggle();
        settle();
        return this;
    }

    /** Taps row pos of a list. */
    public Ui item(String list, int pos) throws Exception {
        android.widget.AdapterView<?> v = (android.widget.AdapterView<?>) view(list);
        v.performItemClick(v.getAdapter().getView(pos, null, v), pos, v.getAdapter().getItemId(pos));
        settle();
        return this;
    }

    /** Chooses a drawer item or an options-menu item. */
    public Ui menu(String item) throws Exception {
        android.support.design.widget.NavigationView nav = find(current.getWindow().getDecorView(), android.support.design.widget.NavigationView.class);
        if (nav != null && nav.getMenu().findItem(id(item)) != null) nav.getMenu().performIdentifierAction(id(item), 0);
        else shadowOf(current).clickMenuItem(id(item));
        settle();
        return this;
    }

    public Ui back() throws Exception {
        current.onBackPressed();
        settle();
        return this;
    }

    /** Delivers a push as the system does: an Intent with the data as extras, to the messaging service. */
    public Ui push(android.os.Bundle data) throws Exception {
        Intent intent = new Intent(current, in.org.pelvefen.android.Common.MyFirebaseMessagingService.class).putExtras(data);
        Robolectric.buildService(in.org.pelvefen.android.Common.MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        settle();
        return this;
    }

    public Ui broadcast(Intent intent) throws Exception {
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
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(current.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(cls, next).setup().get();
                continue;
            }
            if (pending <= 0) break;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of the current screen, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), out);
            out.add("[screen]");
        }
        collect(current.getWindow().getDecorView(), out);
        return out;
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
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
