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

    public View view(String id) {
        int res = current.getResources().getIdentifier(id, "id", current.getPackageName());
        View v = current.getWindow().getDecorView().findViewById(res);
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

    /** Runs the main looper until no request is in flight, switching to each screen the app starts. */
    public void settle() throws Exception {
        RequestQueue queue = AppSingleton.getInstance(current).getRequestQueue();
        if (queue != watched) {
            watched = queue;
            pending = 0;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending++;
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
