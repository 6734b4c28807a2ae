package com.zalletix.nom.stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.zalletix.nom.stubs.server.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (test scope): the phone is Robolectric. Starts the server stand-in, then the app as
 * Android does (MyApplication, then the manifest's LAUNCHER activity), prints each screen (view
 * tree: class, id name, visible text), writes a PNG of it to target/screens/, and plays the steps
 * given in -Dsteps, separated by ';': click:ID_OR_TEXT, type:ID=TEXT, back, wait:MS.
 * Activities and dialogs that open are followed. Run: mvn -B test -Dtest=AppHost -Dsteps="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final List<Activity> stack = new ArrayList<>();
    private int shot;
    private String lastToast;

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open(launch);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("\n>>> " + step);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
            if (step.startsWith("click:")) {
                View v = find(root, step.substring(6));
                if (v == null) throw new IllegalArgumentException("no view " + step.substring(6));
                v.performClick();
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                ((EditText) find(root, kv[0])).setText(kv[1]);
            } else if (step.equals("back")) {
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                else top().onBackPressed();
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(step.substring(5)));
            }
            follow();
        }
    }

    /** Creates the activity of the intent through the manifest and shows its first screen. */
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(cls, intent).setup().get());
        settle(1500);
        print();
    }

    /** After a step: opens a started activity, drops finished ones, and prints the screen. */
    private void follow() throws Exception {
        settle(1500);
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
            return;
        }
        while (stack.size() > 1 && top().isFinishing()) stack.remove(stack.size() - 1);
        print();
    }

    private Activity top() {
        return stack.get(stack.size() - 1);
    }

    /** Drives the main looper for about ms milliseconds so that network answers reach the screen. */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print() throws Exception {
        Activity activity = top();
        System.out.println("\n=== " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        dump(decor, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), "");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.toString().equals(lastToast)) System.out.println("toast: " + (lastToast = toast.toString()));
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", shot++, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) line.append(" #").append(id);
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) line.append(" \"").append(text).append('"');
            else if (((TextView) v).getHint() != null) line.append(" hint \"").append(((TextView) v).getHint()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A visible view by id name, else by its visible text (the clickable view that holds it). */
    private static View find(View root, String key) {
        View byText = null;
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (key.equals(idName(v))) return v;
            if (byText == null && v instanceof TextView && key.contentEquals(((TextView) v).getText())) byText = v;
        }
        View v = byText;
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v != null ? v : byText;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
