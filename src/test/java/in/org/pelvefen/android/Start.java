package in.org.pelvefen.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import in.org.pelvefen.android.Social_Media.Login;

/**
 * The start: runs the backend replacement, opens the launcher, then the steps given in -Dsteps, separated by ';':
 * "type ID TEXT", "click ID [N]" (the N-th shown such view, from 0), "item LISTID POS", "menu ITEMID", "back", "grant CALL_PHONE,..." (the user allows), "push K=V&K=V" (a push message), "notification" (tap the one posted last), "pick ID TEXT" (a suggestion), "photo" (the camera's answer),
 * "broadcast ACTION K=V&K=V", "select ID POS" (a spinner's item), "action N" (of the notification posted last), "alarm" (the next one goes off),
 * "share CLASS TEXT" (another app shares text with that screen), "launch CLASS" (a launcher entry), "wait N" (N seconds pass); it prints the screen's texts and saves a
 * screenshot after each. A step that a finger can't do (a hidden or disabled view...) is refused with a message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Ui ui = new Ui(Login.class, null);
        show(ui, 0);
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split(";")) {
            String[] w = step.trim().split(" ", 3);
            if (w[0].isEmpty()) continue;
            System.out.println("> " + step.trim());
            try {
                step(ui, w);
            } catch (AssertionError e) {
                System.out.println("  refused: " + e.getMessage());
            }
            show(ui, ++n);
        }
    }

    private static void step(Ui ui, String[] w) throws Exception {
        if (w[0].equals("type")) ui.type(w[1], w.length > 2 ? w[2] : "");
        else if (w[0].equals("click")) ui.click(w[1], w.length > 2 ? Integer.parseInt(w[2]) : -1);
        else if (w[0].equals("notification")) ui.notification();
        else if (w[0].equals("item")) ui.item(w[1], Integer.parseInt(w[2]));
        else if (w[0].equals("menu")) ui.menu(w[1]);
        else if (w[0].equals("back")) ui.back();
        else if (w[0].equals("grant")) ui.grant(w[1].split(","));
        else if (w[0].equals("pick")) ui.pick(w[1], w.length > 2 ? w[2] : "");
        else if (w[0].equals("photo")) ui.photo();
        else if (w[0].equals("push")) ui.push(extras(w[1]));
        else if (w[0].equals("broadcast")) ui.broadcast(new android.content.Intent(w[1]).putExtras(extras(w.length > 2 ? w[2] : "")));
        else if (w[0].equals("select")) ui.select(w[1], Integer.parseInt(w[2]));
        else if (w[0].equals("action")) ui.action(Integer.parseInt(w[1]));
        else if (w[0].equals("alarm")) ui.alarm();
        else if (w[0].equals("share")) ui.share(w[1], w.length > 2 ? w[2] : "");
        else if (w[0].equals("launch")) ui.launch(w[1]);
        else if (w[0].equals("wait")) ui.waitSeconds(Integer.parseInt(w[1]));
        else throw new IllegalArgumentException("unknown step " + String.join(" ", w));
    }

    private static android.os.Bundle extras(String pairs) throws Exception {
        android.os.Bundle b = new android.os.Bundle();
        for (String pair : pairs.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) b.putString(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
        }
        return b;
    }

    /** A text's lines on one line, " / " between them. */
    private static String oneLine(String text) {
        return text.replaceAll("\\s*\\n\\s*", " / ");
    }

    /** The Intents to other apps printed so far. */
    private static int opened;

    private static void show(Ui ui, int n) throws Exception {
        File png = new File("target/screen-" + n + ".png");
        ui.screenshot(png);
        System.out.println("== " + ui.current.getClass().getName() + " (" + png.getAbsolutePath() + ")");
        if (ui.current.isFinishing()) System.out.println("  (the app's last screen finished: the home screen shows)");
        String cover = ui.cover();
        if (cover != null && cover.startsWith("another app")) System.out.println("  [" + cover + " over it]");
        for (String text : ui.texts()) System.out.println("  " + oneLine(text));
        for (String toast : ui.toasts()) System.out.println("  toast: " + oneLine(toast));
        for (; opened < ui.outside.size(); opened++) {
            android.content.Intent other = ui.outside.get(opened);
            String[] asked = other.getStringArrayExtra(Ui.NAMES); // a permission dialog: the permissions asked
            System.out.println("  other app: " + other.getAction() + " " + (asked != null ? String.join(",", asked) : other.getDataString()));
        }
        org.robolectric.shadows.ShadowToast.reset();
    }
}
