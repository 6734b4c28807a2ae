package com.zalletix.nom.stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inspector.WindowInspector;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import com.zalletix.nom.stubs.dlna.DlnaRenderer;
import com.zalletix.nom.stubs.server.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (test scope): the phone is Robolectric. Starts the server stand-in, then the app as
 * Android does (MyApplication, then the manifest's LAUNCHER activity), prints each screen (view
 * tree: class, id name, visible text), writes a PNG of it to target/screens/, and plays the steps
 * given in -Dsteps, separated by ';': click:ID_OR_TEXT, type:ID=TEXT (TEXT mail:ADDRESS types the
 * e-mail code last mailed there), ime:ID, scroll:ID, back, wait:MS, launch, start:CLASS,
 * allow:overlay. Activities and dialogs that open are followed; the activity below is paused and
 * stopped, and restarted and resumed when the top one finishes. An intent that no activity of the
 * app handles is a screen outside the app until back (RESULT_CANCELED to a caller for a result).
 * Services are created, started and destroyed as Android does; their windows are printed and take
 * the steps first. A click on a view reaches its nearest clickable parent. Compose content is
 * printed and clicked through its semantics. Also starts the DLNA renderer stand-in (unless
 * nom.dlna.ssdp is given) and prints what it receives. Run: mvn -B test -Dtest=AppHost -Dsteps="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private IntentForResult outside; // the screen outside the app on top, if any
    private static DlnaRenderer renderer;
    private int shot;
    private int toastsPrinted;
    private String lastCast;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.shared();
        StubServer.printRequests = true;
        if (System.getProperty("nom.dlna.ssdp") == null) {
            renderer = new DlnaRenderer("客厅电视");
            System.setProperty("nom.dlna.ssdp", renderer.ssdpAddress());
        }
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open(launch);
        print();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("\n>>> " + step);
            if (step.equals("launch") || step.startsWith("start:")) {
                Intent intent = step.equals("launch") ? launch : new Intent().setClassName(context, step.substring(6));
                context.getPackageManager().getActivityInfo(Objects.requireNonNull(intent.getComponent()), 0); // declared in the manifest, as am start needs
                open(intent);
                follow();
                continue;
            }
            if (stack.isEmpty()) throw new IllegalStateException("no activity on screen: use launch or start:CLASS");
            if (outside != null && !step.matches("back|wait:.*|allow:.*")) throw new IllegalStateException("outside the app: use back or allow:overlay");
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
            if (step.startsWith("click:")) {
                View v = find(root, step.substring(6));
                while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent(); // a tap reaches the nearest clickable parent
                // performClick skips the touch dispatch a real tap goes through, so touch
                // listeners and gesture detectors never see it.
                if (v != null) v.performClick();
                else if (!clickCompose(root, step.substring(6))) throw new IllegalArgumentException("no view " + step.substring(6));
            } else if (step.startsWith("ime:")) {
                TextView field = (TextView) find(root, step.substring(4));
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
            } else if (step.startsWith("scroll:")) {
                find(root, step.substring(7)).scrollBy(1_000_000, 1_000_000); // a list or scroll view stops at its end
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                ((EditText) find(root, kv[0])).setText(kv[1].startsWith("mail:") ? StubServer.shared().lastEmailCode(kv[1].substring(5)) : kv[1]); // the code mailed to that address
            } else if (step.equals("allow:overlay")) {
                ShadowSettings.setCanDrawOverlays(true); // "display over other apps", switched on in the settings
            } else if (step.equals("back")) {
                if (outside != null) backFromOutside();
                else if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                else top().onBackPressed();
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(step.substring(5)));
            }
            follow();
        }
    }

    /** Creates the activity of the intent through the manifest on top; the one below is paused and stopped. */
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Android pauses the old activity, creates and resumes the new one, and only then stops
        // the old; here the old one is already stopped before the new one is created.
        if (!stack.isEmpty() && outside == null) stack.get(stack.size() - 1).pause().stop();
        outside = null;
        // Every start adds a new instance on top: launch modes and intent flags that Android
        // honours are ignored, so launch while running stacks a second copy.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        settle(1500);
    }

    /** Back from the screen outside the app: the activity below restarts, gets RESULT_CANCELED if it asked for a result, and resumes. */
    private void backFromOutside() {
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart();
        if (outside.requestCode >= 0) shadowOf(below.get()).receiveResult(outside.intent, Activity.RESULT_CANCELED, null);
        outside = null;
        below.resume().topActivityResumed(true);
    }

    /**
     * After a step: opens each started activity, or shows the screen outside the app for an intent
     * that none of the app's activities handles; starts and stops services; finished activities are
     * paused, stopped and destroyed, and the one below is then restarted and resumed. Prints the screen.
     */
    private void follow() throws Exception {
        boolean changed = true;
        while (changed) {
            settle(1500);
            changed = false;
            Application context = RuntimeEnvironment.getApplication();
            IntentForResult next = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(context).getNextStartedActivity(); // the same start, from its other list
                ComponentName own = next.intent.resolveActivity(context.getPackageManager());
                if (own != null && own.getPackageName().equals(context.getPackageName())) open(new Intent(next.intent).setComponent(own));
                else {
                    if (outside == null) stack.get(stack.size() - 1).pause().stop();
                    // An intent with no handler at all also lands here, where Android's
                    // startActivity would throw ActivityNotFoundException.
                    outside = next;
                }
                changed = true;
            }
            for (Intent start; (start = shadowOf(context).getNextStartedService()) != null; changed = true) {
                String name = start.getComponent().getClassName();
                if (!services.containsKey(name)) services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create());
                // Every start gets startId 1, whereas Android gives each start of a service a new
                // number.
                services.get(name).withIntent(start).startCommand(0, 1);
            }
            for (Intent stop; (stop = shadowOf(context).getNextStoppedService()) != null; changed = true) {
                ServiceController<? extends Service> service = services.remove(stop.getComponent().getClassName());
                if (service != null) service.destroy();
            }
            for (String name : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) services.remove(name).destroy();
            }
            for (int i = stack.size() - 2; i >= 0; i--) if (stack.get(i).get().isFinishing()) stack.remove(i).destroy(); // already stopped
            if (!stack.isEmpty() && top().isFinishing()) {
                // Android resumes the activity below before stopping and destroying the finished
                // one; here the finished one is destroyed first.
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume().topActivityResumed(true);
                changed = true;
            }
        }
        print();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Drives the main looper and its clock along real time for about ms milliseconds, so that network answers and frames reach the screen. */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print() throws Exception {
        if (renderer != null && renderer.lastUri() != null) {
            String cast = renderer.state() + " " + renderer.lastTitle() + " " + renderer.lastUri() + (renderer.lastSeek() != null ? " seek " + renderer.lastSeek() : "");
            if (!cast.equals(lastCast)) System.out.println("renderer: " + (lastCast = cast));
        }
        if (stack.isEmpty()) {
            System.out.println("\n=== no activity: the app has closed (launch opens it again)");
            return;
        }
        Activity activity = top();
        View decor = activity.getWindow().getDecorView();
        if (outside != null) {
            Intent shared = outside.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class); // the share sheet's
            String text = (shared != null ? shared : outside.intent).getStringExtra(Intent.EXTRA_TEXT);
            System.out.println("\n=== outside the app: " + outside.intent.getAction() + (outside.intent.getData() != null ? " " + outside.intent.getData() : "") + (text != null ? " \"" + text + "\"" : ""));
        } else {
            System.out.println("\n=== " + activity.getClass().getName());
            dump(decor, "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== dialog " + dialog.getClass().getName());
                dump(dialog.getWindow().getDecorView(), "");
            }
        }
        for (View window : windows()) {
            System.out.println("=== window");
            dump(window, "");
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsPrinted)), "text")); // each one shown since the last screen
        if (outside != null) return;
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

    /** Views that the app added through WindowManager outside its activities and dialogs (system window types such as overlays), topmost first. */
    private static List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View v : WindowInspector.getGlobalWindowViews()) {
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) v.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) out.add(0, v);
        }
        return out;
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
        if (v instanceof RootForTest) dumpCompose(((RootForTest) v).getSemanticsOwner().getRootSemanticsNode(), indent + "  ");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /** Compose content: each semantics node that has a text, with [click] where it can be clicked. */
    private static void dumpCompose(SemanticsNode node, String indent) {
        String text = composeText(node);
        if (!text.isEmpty()) System.out.println(indent + "compose \"" + text + "\"" + (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) ? " [click]" : ""));
        for (SemanticsNode child : node.getChildren()) dumpCompose(child, text.isEmpty() ? indent : indent + "  ");
    }

    private static String composeText(SemanticsNode node) {
        if (!node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) return "";
        StringBuilder b = new StringBuilder();
        for (AnnotatedString s : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) b.append(b.length() > 0 ? " " : "").append(s.getText());
        return b.toString();
    }

    /** Clicks the first clickable Compose node under root whose text is key, through its semantics' click action. */
    private static boolean clickCompose(View root, String key) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof RootForTest && clickCompose(((RootForTest) v).getSemanticsOwner().getRootSemanticsNode(), key)) return true;
        }
        return false;
    }

    private static boolean clickCompose(SemanticsNode node, String key) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && composeText(node).contains(key)) {
            node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            return true;
        }
        for (SemanticsNode child : node.getChildren()) if (clickCompose(child, key)) return true;
        return false;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null; // generated ids name no resource
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A visible view by id name, else by its visible text; the app's windows first, then root; views on screen first. */
    private static View find(View root, String key) {
        View byText = null;
        List<View> all = new ArrayList<>();
        for (View window : windows()) collect(window, all);
        collect(root, all);
        all.sort(Comparator.comparing(v -> !v.getGlobalVisibleRect(new Rect())));
        for (View v : all) {
            if (key.equals(idName(v))) return v;
            if (byText == null && v instanceof TextView && key.contentEquals(((TextView) v).getText())) byText = v;
        }
        return byText;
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
