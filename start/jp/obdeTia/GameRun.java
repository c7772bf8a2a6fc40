/*
 * Plays the game under Robolectric for tests and for scripted runs. launch must come first: it
 * sets activity and host, which every other instance method reads, and it hands the engine its
 * surface before any frame is played. frameMillis stays 0 unless play sets it, so tests play
 * frames without waiting. Input helpers send keys and taps to the open dialog or the window and
 * then idle, so their effects are visible to the next check. The ranking server is static and
 * shared by every instance in the JVM.
 */
package jp.obdeTia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.vending.billing.UnpaidBillingService;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import rankserver.RankServer;
import selvevik.app.starVanisher.MainActivity;

/**
 * The device's part, with Robolectric as the host: the ranking server and the billing service
 * run, the Activity launches, and the GL thread's part (surface created and changed, then
 * onDrawFrame each frame) is played here, on a GL stand-in that draws nothing.
 * As the start command it reads the player's steps from the file named by -Dplay (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRun {
    /**
     * Every GL10 call returns null, so only void methods and methods returning an object work on
     * it; a method with a primitive result makes the proxy throw NullPointerException.
     */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
            (proxy, method, args) -> null);
    static RankServer server;

    public final UnpaidBillingService billing = new UnpaidBillingService();
    public MainActivity activity;
    public ActivityHost host;
    public long frameMillis;

    /**
     * Starts the ranking server at the address of the rank_server setting, once per run.
     */
    public static void startServer() throws Exception {
        if (server != null) return;
        Application app = RuntimeEnvironment.getApplication();
        Uri address = Uri.parse(app.getString(AdSettings.id(app, "rank_server", "string")));
        // Only the port of the setting is used, so the server listens where the game sends its
        // ranking requests.
        server = RankServer.start(address.getPort());
    }

    public static void stopServer() {
        if (server != null) server.stop();
        // Clearing the field lets a later startServer start a new server; the play step "offline"
        // uses this so that the game's requests find no server.
        server = null;
    }

    /** Another player sends a score to the ranking server, the same request that the game makes. */
    public static void score(int page, String name, int value) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // For example, score(0, "P 1", 120) appends ?page=0&name=P+1&score=120, since URLEncoder
        // turns the space into +.
        URL url = new URL(app.getString(AdSettings.id(app, "rank_server", "string")) + "?page=" + page
                + "&name=" + URLEncoder.encode(name, "UTF-8") + "&score=" + value);
        try (InputStream in = url.openStream()) {
            // Reading the answer to its end makes the call return only after the server has
            // replied.
            in.readAllBytes();
        }
    }

    /** An int in the saved data, as a device holds it after play (before the Activity launches). */
    public static void save(String section, String key, int value) {
        // commit writes before it returns, unlike apply, so an Activity launched next reads the
        // value.
        RuntimeEnvironment.getApplication().getSharedPreferences(section, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * Registers the billing service for the billing intent, launches the Activity and hands the
     * GL surface to the engine.
     */
    public GameRun launch() {
        // Robolectric gives billing's binder only to a bindService call whose intent matches this
        // one.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = activity.host;
        // Work posted during setup runs first, so the root view is laid out when its size is
        // passed to onSurfaceChanged.
        idle();
        View root = host.rootLayout;
        host.onSurfaceCreated(GL, null);
        host.onSurfaceChanged(GL, root.getWidth(), root.getHeight());
        return this;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            // Cleared on each frame, so texts, which report prints, holds only the latest frame's
            // strings.
            host.renderer.texts.clear();
            host.onDrawFrame(GL);
            idle();
            // Sleeping lets timers and other threads advance in real time between frames.
            Thread.sleep(frameMillis);
        }
    }

    /**
     * Plays frames until the opening is over and the game's page has run once.
     */
    public GameRun toGamePage() throws InterruptedException {
        while (host.screen.introRunning || host.lastPage < 0) frames(1);
        return this;
    }

    /**
     * Plays frames until the ranking's request has finished and its list is shown (5 s at most).
     */
    public void untilRankingShown() throws InterruptedException {
        RankScreen screen = host.screen;
        // 1000 rounds of a frame plus 5 ms give about 5 s; if the list never shows, the method
        // returns without failing.
        for (int i = 0; i < 1000; i++) {
            frames(1);
            int page = screen.currentPage;
            // Done when this page's request has finished, no transition is running and its entries
            // are set.
            if (host.saveData.requestFinished[page] && screen.transitionState == 0 && screen.rankEntries[page] != null) return;
            Thread.sleep(5);
        }
    }

    /**
     * Plays frames until a condition holds, waiting on other threads too (5 s at most).
     */
    public void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each frame, so a condition that already holds plays no
        // frame; when time runs out the method just returns.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            frames(1);
            Thread.sleep(5);
        }
    }

    /** A tap at x, y in window pixels, reaching whichever view is there. */
    public void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only the Activity's window gets the events; a dialog has its own window and does not
        // receive the tap.
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The back key, to the open dialog or else to the Activity. */
    public void back() {
        AlertDialog dialog = dialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // An open dialog takes the key, so back acts on the dialog instead of the Activity.
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else {
            activity.dispatchKeyEvent(down);
            activity.dispatchKeyEvent(up);
        }
        idle();
    }

    /** The dialog that shows, or null. */
    public AlertDialog dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked: if it was dismissed or is not an AlertDialog, this
        // returns null even when an older dialog still shows.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public void button(int which) {
        // A dialog with this button must be showing, or this throws NullPointerException.
        dialog().getButton(which).performClick();
        idle();
    }

    public void type(String text) {
        // Fills the first shown EditText of the open dialog; no idle follows, so nothing posted by
        // the change has run yet.
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
    }

    /** The first view of a class under a view, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        // isShown skips views that are hidden or under a hidden parent; a match on the view itself
        // wins before its children are searched.
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void scroll(int dy) {
        find(host.rootLayout, ListView.class).scrollListBy(dy);
        idle();
    }

    public void shot(String file) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // A software Canvas draws the window's views into the bitmap; it holds no GL output, since
        // the proxy draws nothing, and no dialogs.
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    void report(String step) {
        System.out.println("> " + step);
        // This line reads "-" before launch, "opening" while the intro runs, and otherwise the
        // page number, plus the ranking's page index on the ranking page.
        System.out.println("  page: " + (host == null ? "-" : host.screen.introRunning ? "opening" : host.pageController.page
                + (host.pageController.page == PageController.RANKING_PAGE ? " (ranking " + host.screen.currentPage + ")" : "")));
        AlertDialog dialog = dialog();
        if (dialog != null) {
            String buttons = "";
            for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
                // Buttons that an AlertDialog did not set are null or not visible, and are left
                // out.
                if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == View.VISIBLE) {
                    buttons += " [" + dialog.getButton(which).getText() + "]";
                }
            }
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " | "
                    + String.valueOf(shadowOf(dialog).getMessage()).replace("\n", " / ") + " |" + buttons);
        }
        if (host != null) System.out.println("  drawn: " + String.join(" | ", host.renderer.texts));
    }

    @Test
    public void play() throws Exception {
        String file = System.getProperty("play");
        // Without -Dplay the test ends at once, so an ordinary test run passes it.
        if (file == null) return;
        startServer();
        for (String line : Files.readAllLines(Paths.get(file))) {
            // Splits at the first space only: "score 0 P1 120" gives the step score and the arg "0
            // P1 120", which args splits again.
            String[] step = line.trim().split(" ", 2);
            String arg = step.length > 1 ? step[1] : "";
            if (step[0].isEmpty() || step[0].startsWith("#")) continue;
            String[] args = arg.split(" ");
            // These steps set things up before the Activity exists, so they never launch it; every
            // other step launches first if needed.
            boolean beforeLaunch = step[0].equals("portrait") || step[0].equals("landscape") || step[0].equals("save");
            if (activity == null && !beforeLaunch) {
                launch();
                // Whole milliseconds per frame: 30 fps gives 1000 / 30 = 33, and a frameRate of 0
                // would throw ArithmeticException.
                frameMillis = 1000 / host.gameData.frameRate;
            }
            switch (step[0]) {
            case "portrait": RuntimeEnvironment.setQualifiers("+port"); break;
            case "landscape": RuntimeEnvironment.setQualifiers("+land"); break;
            case "save": save(args[0], args[1], Integer.parseInt(args[2])); break;
            case "score": score(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2])); break;
            case "offline": stopServer(); break;
            case "frames": frames(Integer.parseInt(arg)); break;
            case "tap": tap(Float.parseFloat(args[0]), Float.parseFloat(args[1])); break;
            case "key": back(); break;
            case "positive": button(AlertDialog.BUTTON_POSITIVE); break;
            case "negative": button(AlertDialog.BUTTON_NEGATIVE); break;
            case "neutral": button(AlertDialog.BUTTON_NEUTRAL); break;
            case "type": type(arg); break;
            case "scroll": scroll(Integer.parseInt(arg)); break;
            case "shot": shot(arg); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
            }
            report(line.trim());
        }
        stopServer();
    }
}
