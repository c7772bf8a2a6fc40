/*
 * Connects the Android views to the GL renderer. The constructor builds the settings, store, rank
 * cards, ads and billing in the order they depend on each other. onTouch turns touches into game
 * units and queues them on the UI thread. onDrawFrame, on the GL thread, lets the screen drain the
 * queue, then either draws the opening or switches pages with onLeave and onEnter and draws the
 * ranking. Screen metrics and the queue are static, so code without a host reference shares them.
 */
package jp.obdeTia;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import billing.BillingManager;

/**
 * The engine, made by the start Activity. It renders the GL surface, holds the screen metrics, and
 * hands the events queued on the UI thread to the game screen on the GL thread.
 */
public class ActivityHost implements GLSurfaceView.Renderer, View.OnTouchListener {

    /**
     * Set from the first locale each time a host is made; RankCardHost reads isJapanese to pick
     * the unit label.
     */
    public static boolean isJapanese, isKorean;
    public static GL10 gl;

    // the game's area in game units, 320x480 (480x320 on a wide display)
    public static int screenWidth = 320, screenHeight = 480;
    // where the game's area sits on the display, and the whole display, in game units
    public static float marginX, marginY;
    public static float fullWidth = 320, fullHeight = 480;

    /**
     * Static, so it outlives a single host, which is why the constructor clears it. onTouch adds
     * to it on the UI thread, and the screen's flushEvents runs at the start of each frame.
     */
    public static final ArrayList<PendingEvent> pendingEvents = new ArrayList<>();

    public final Activity activity;
    public final FrameLayout rootLayout;
    public final RankScreen screen;
    public final AdSettings gameData;
    public final StatsStore saveData;
    public final TouchArea touchArea = new TouchArea();
    public final Renderer renderer = new Renderer();
    public final RankCardHost rankController;
    public final AdController adController;
    public final PageController pageController = new PageController();
    public final BillingManager billing;
    public final float displayScale;
    public boolean isWide, isSmall;
    public String userName = "";

    // one list of points per finger, newest last
    public final ArrayList[] touches = new ArrayList[5];

    /**
     * -1 means no page has been entered yet, so the first page after the opening gets onEnter
     * without an onLeave first.
     */
    int lastPage = -1;

    public ActivityHost(Activity activity, FrameLayout rootLayout, RankScreen screen) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        this.screen = screen;
        String language = activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
        isJapanese = language.equals("ja");
        isKorean = language.equals("ko");
        pendingEvents.clear();
        // Five slots, matching the pointer ids 0 to 4 that onTouch accepts.
        for (int i = 0; i < touches.length; i++) touches[i] = new ArrayList<TouchPoint>();

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        displayScale = metrics.density;
        setMetrics(metrics.widthPixels, metrics.heightPixels);

        // Order matters: StatsStore and RankCardHost size their arrays from gameData.pageCount, so
        // gameData must exist first.
        gameData = new AdSettings(activity);
        saveData = new StatsStore(this);
        rankController = new RankCardHost(this);
        adController = new AdController(this);
        billing = new BillingManager(this, activity.getString(AdSettings.id(activity, "billing_public_key", "string")));
        screen.attachGame(this);
        // reconnect runs only after attachGame has handed this host to the screen.
        billing.reconnect();
    }

    /**
     * The game's area is scaled to fit the display and centred on it.
     */
    void setMetrics(int width, int height) {
        // Example: a 1080x1920 display is not wide, so the area is 320x480; scale = min(3.375, 4)
        // = 3.375, fullWidth 320, fullHeight 568.9, marginX 0, marginY 44.4, which centres the
        // area vertically.
        isWide = width > height;
        isSmall = !isWide;
        screenWidth = isWide ? 480 : 320;
        screenHeight = isWide ? 320 : 480;
        renderer.scale = Math.min((float) width / screenWidth, (float) height / screenHeight);
        fullWidth = width / renderer.scale;
        fullHeight = height / renderer.scale;
        marginX = (fullWidth - screenWidth) / 2;
        marginY = (fullHeight - screenHeight) / 2;
        renderer.offsetX = marginX;
        renderer.offsetY = marginY;
    }

    /**
     * Plays the opening again; the game's page follows it, entered anew.
     */
    public void playOpening() {
        screen.introTimer = -1;
        screen.introRunning = true;
        lastPage = -1;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setMetrics(width, height);
    }

    public void onDrawFrame(GL10 gl) {
        ActivityHost.gl = gl;
        screen.flushEvents();
        if (screen.introRunning) {
            screen.drawIntro();
        } else {
            // A page change seen here runs onLeave for the old page (skipped while lastPage is
            // -1), then onEnter for the new one, once per change.
            if (pageController.page != lastPage) {
                if (lastPage >= 0) screen.onLeave();
                lastPage = pageController.page;
                screen.onEnter();
            }
            if (pageController.page == PageController.RANKING_PAGE) screen.drawRanking();
        }
        screen.drawFinger();
    }

    /**
     * Runs on the GL thread. Touches go to the screen once the opening is over; a touch up on the
     * ranking page goes to handleTouch.
     */
    public void handleEvent(PendingEvent e) {
        if (e.type == PendingEvent.KEY) {
            if (!screen.introRunning) screen.onKey(e.key);
            return;
        }
        // finger is below 5 because onTouch drops other pointer ids. A DOWN starts the finger's
        // trail anew, and every event adds its point, even during the opening.
        ArrayList<TouchPoint> points = touches[e.finger];
        if (e.type == PendingEvent.DOWN) points.clear();
        points.add(new TouchPoint(e.x, e.y));
        if (screen.introRunning) return;
        if (e.type == PendingEvent.DOWN) {
            screen.onTouchDown(e.finger, (int) e.x, (int) e.y);
        } else if (e.type == PendingEvent.MOVE) {
            screen.onTouchMove(e.finger, (int) e.x, (int) e.y);
        } else if (pageController.page == PageController.RANKING_PAGE) {
            // Only UP reaches this branch; off the ranking page it does nothing beyond recording
            // the point.
            screen.handleTouch(e.finger, (int) e.x, (int) e.y);
        }
    }

    /**
     * Queues the GL view's touches in game units, one finger per pointer id.
     */
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        for (int i = 0; i < event.getPointerCount(); i++) {
            int finger = event.getPointerId(i);
            // Pointer ids beyond the five finger slots are ignored.
            if (finger >= touches.length) continue;
            // A MOVE gives every pointer an event; other actions concern only the pointer at
            // getActionIndex.
            boolean own = i == event.getActionIndex();
            int type;
            if (action == MotionEvent.ACTION_MOVE) type = PendingEvent.MOVE;
            else if (!own) continue;
            else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) type = PendingEvent.DOWN;
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) type = PendingEvent.UP;
            else continue;
            // Pixels become game units by dividing by the scale and subtracting the margin: with
            // scale 3.375 and marginY 44.4, a touch at (540, 960) becomes (160, 240), the centre
            // of the area.
            pendingEvents.add(new PendingEvent(type, finger,
                    event.getX(i) / renderer.scale - marginX, event.getY(i) / renderer.scale - marginY));
        }
        return true;
    }
}
