/*
 * Runs a ranking screen in two phases: a timed splash drawn with OpenGL, then a ranking view that
 * mixes GL drawing with Android views. drawIntro counts frames down, fades the splash in and out,
 * then loads saved data and the card-button texture. attachGame must run first: it copies the
 * collaborators from the host and sizes the per-page arrays. drawRanking then runs each frame,
 * driven by shared fields. currentPage, pageMoveFlag and pageStep select the page; transitionState
 * and frameCounter decide when tasks are posted to the UI thread; scrollOffset, adRowCount and
 * rankEntries line the GL-drawn backgrounds up with the ListView that buildRankList builds. The
 * overlay views come from createAdViews and are removed by clearViews, and textures are tracked
 * per array through imageLoaders and updateImages.
 */
package jp.obdeTia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RankScreen {

    protected static float rowY;
    protected static float scaleX, scaleY;

    protected static float cardWidth, cardHeight;
    protected static float rowHeight;
    protected static int leftInset, rightInset;
    /**
     * rowSpriteIndex is the row of spriteTable[0] that drawRanking uses for list background tiles.
     * It is reset to 1 each frame and becomes 2 plus the ad index once an ad row has been passed,
     * so it ranges from 1 to 5.
     */
    protected static int rowSpriteIndex, bottomMargin;
    protected static int highlightedRow;
    protected static int tileSize;

    /**
     * Source rectangle {x, y, w, h} inside fingerImage. drawFinger draws it at half size, so
     * 665x579 lands as 332x289 after integer division.
     */
    public static final int[] fingerRect  = { 0, 0, 665, 579 };

    public static final int[][] spriteRects = {
            {   1,   1, 131, 101 },
            {   1, 103, 131, 101 },
            { 133,   1,  82,  82 },
            { 220,   1, 104,  58 },
            { 325,   1, 186, 186 },
            { 149, 188, 362, 141 },
            { 244,  60,  80,  80 },
    };

    /**
     * Indexed as [panel][row] = {srcX, srcY, srcW, srcH} within panelImages[panel], and only panel
     * 0 is defined. drawRanking uses row 0 for header tiles, rows 1 to 5 for list rows, row 5 also
     * for bands and separators, and the width of row 6 to centre separators on wide screens.
     */
    public static final int[][][] spriteTable = {
            {
                    {   2,   2, 252, 58 },
                    {   2,  63, 252, 58 },
                    {   2, 124, 252, 58 },
                    { 257,   2, 252, 58 },
                    { 257,  63, 252, 58 },
                    { 257, 124, 252, 46 },
                    {   1, 184, 480, 195 },
                    {   1, 380, 367,  28 },
            },
    };


    /**
     * These references are copied from the host in attachGame, and every method below assumes that
     * call has happened.
     */
    public ActivityHost  game;
    public AdSettings     gameData;
    public TouchArea     touchArea;
    public StatsStore       saveData;
    public Renderer      renderer;
    public RankCardHost      rankController;
    public AdController adController;
    public PageController    pageController;

    /**
     * Each of these per-page arrays has pageCount entries. A negative rankPositions entry means
     * there is no rank to show. closeRanking shows a card only when the position is at least 0 and
     * the total is above 0. updateAdVisibility hides the next arrow when the following page's
     * score is 0.
     */
    public int[]      rankPositions;
    public int[]      rankScores;
    public int[]      rankTotals;
    /**
     * For each page, row 0 is a header entry (id 0), the rows at adRowPositions hold ad entries,
     * and every other row holds ranking data in order. The array is rebuilt by buildRankList and
     * cleared by clearViews.
     */
    RankEntry[][] rankEntries;

    public String     label          = "";
    /**
     * drawRanking only draws when this lies in [0, pageCount). It changes by pageStep whenever
     * pageMoveFlag is 1.
     */
    public int        currentPage;
    /**
     * Passed on to requestRanking and showRankCard. When closing without a card, a true value
     * makes closeRanking commit saveData.
     */
    public boolean    rankUpdate;
    /**
     * Page whose rank, total and score decide whether closeRanking shows a rank card.
     */
    public int        resultPage;
    /**
     * Counts drawRanking frames. Frames 1 to 3 are filled black, and frame 1 posts
     * ShowRankingTask.
     */
    public int        frameCounter;
    /**
     * Page handed to pageController when the ranking closes; setReturnPage sets it.
     */
    public int        returnPage;

    /**
     * Splash texture. It is loaded on the first drawIntro call, and released and set back to null
     * when the countdown ends.
     */
    public Texture      openingImage = null;
    /**
     * Indexed by panel to match spriteTable. drawPanel and drawSprite skip null entries, so
     * drawing before the textures load just draws nothing.
     */
    public Texture[]  panelImages = new Texture[2];
    public Texture      extraImage;
    /**
     * Loaded on the frame the intro countdown reaches zero.
     */
    public Texture      cardButtonImage;
    /**
     * The finger drawable is optional. hasFingerImage is set only when getIdentifier finds it, and
     * drawFinger checks both fields.
     */
    public Texture      fingerImage;
    public boolean      hasFingerImage = false;
    /**
     * Makes sure finishIntro runs at most once, whether it is reached through the fade window or
     * through the end branch.
     */
    boolean            introFinished = false;
    public float[]     vertices  = new float[8];

    /**
     * A value of -1 means the splash has not started. drawIntro sets it to a frame count and
     * lowers it by one per call.
     */
    int         introTimer = -1;
    boolean     introRunning = true;

    public ArrayList entryList = new ArrayList();

    /**
     * Usage counters read from the "game_count" group in attachGame, each defaulting to 0.
     */
    public int     rankViewCount = 0;
    public int     prButtonCount = 0;
    public int     appButtonCount = 0;
    public int     rankCardAlertStat = 0;
    public int[]   iconPushCounts = new int[4];

    /**
     * handleTouch opens the name dialog only while this is true.
     */
    public boolean  touchEnabled = false;
    /**
     * Checked at the top of drawRanking. When it is set, that frame closes the ranking instead of
     * drawing, and closeRanking clears it.
     */
    public boolean  closeRequested = false;
    public boolean  adLoading = false;
    public boolean  adReady = false;
    public boolean  adVisible = false;

    /**
     * Added to currentPage when pageMoveFlag is 1. The back and next buttons pass -1 and +1 to
     * their listener, and clearViews resets this to 0.
     */
    public int pageStep = 0;
    /**
     * Setting this to 1 asks the next drawn frame to move by pageStep. drawRanking resets it to 0
     * after one move.
     */
    public int   pageMoveFlag = 0;
    /**
     * A value of 1 means the page data is ready. drawRanking then sets it to 2 and posts
     * RankingLoadedTask, and while it is 2 the frame is filled black instead of drawing the list
     * background.
     */
    public int       transitionState = 0;
    int         pendingState = 0;
    /**
     * Set just before CloseWorker starts in closeRanking.
     */
    boolean     clearPending;

    /**
     * Scroll position added to the list top when drawRanking places background rows and ad
     * separators. buildRankList and clearViews reset it to 0.
     */
    float       scrollOffset;
    /**
     * Number of ad rows in the current list, at most adRowPositions.length (4). It also tells
     * clearViews how many slots to remove.
     */
    int         adRowCount;

    /**
     * One container per page. buildRankList creates it lazily and attaches it to the root layout;
     * clearViews detaches it and sets it to null.
     */
    FrameLayout[] pageLayouts;

    FrameLayout       backLayout;
    /**
     * Index 0 is the previous-page button and index 1 the next-page button. In each, child 0 is
     * the arrow and child 1 is the label image, and updateAdVisibility depends on that order.
     */
    FrameLayout[]     adButtons = new FrameLayout[2];

    /**
     * bringOverlaysToFront reads this without a null check, which is why refreshRankView checks it
     * first.
     */
    ImageView         adBackImage = null;
    ImageView         adBackImage2 = null;

    BaseAdapter       rankAdapter = null;

    // list rows at which ad slots are inserted
    int[] adRowPositions = {11, 32, 53, 104};
    /**
     * Slot ids 1 to adRowCount for the ad rows in the list. Slot 0 is the separate top ad that
     * bringOverlaysToFront and clearViews move.
     */
    int[] adSlotIds = new int[4];

    /**
     * Each ImageLoader ties one Texture array to a count and a drawable name prefix, so whole
     * arrays can be loaded, reloaded or released together.
     */
    ArrayList  imageLoaders = new ArrayList();


    /**
     * Lifecycle and screen hooks left empty here.
     */
    public void onDestroy()   {}
    public void onPause()    {}
    public void onResume() {}
    public void onEnter()      {}
    public void onLeave()      {}


    /**
     * The flag is set before ads are enabled. drawIntro tests the flag on every frame of the fade
     * window, so this runs only once.
     */
    public void finishIntro() { introFinished = true; adController.enable(); }


    /**
     * Runs once per frame during the splash. timeScale turns counts written for 30 fps into real
     * frames. At 60 fps it is 2, so the splash lasts 360 frames for Japanese or Korean and 120
     * otherwise.
     */
    public void drawIntro() {
        float timeScale = game.gameData.frameRate / 30f;

        // Everything is loaded on the first call only, because afterwards openingImage is non-null
        // or introTimer is no longer negative.
        if (openingImage == null && introTimer < 0) {
            Context act = game.activity.getApplicationContext();
            introTimer = (int)(180 * timeScale);
            if (!ActivityHost.isJapanese && !ActivityHost.isKorean) introTimer = (int)(60 * timeScale);

            // The language flags choose which drawable is loaded: "op_jp", "op_kr" or "op_en".
            String key_suffix = ActivityHost.isJapanese ? "jp" : ActivityHost.isKorean ? "kr" : "en";
            openingImage = new Texture(renderer, act.getResources(),
                    act.getResources().getIdentifier("op_" + key_suffix, "drawable", act.getPackageName()));

            rankController.preload();

            // getIdentifier returns 0 when no such drawable exists, so a missing finger image
            // leaves fingerImage null and the finger is never drawn.
            int fid = act.getResources().getIdentifier("finger", "drawable", act.getPackageName());
            if (fid != 0) {
                fingerImage = new Texture(renderer, act.getResources(), fid);
                hasFingerImage = true;
            } else {
                fingerImage = null;
            }
        }

        // The decrement comes before the test. A timer of 180 shows the splash for 179 frames, and
        // the frame where it hits 0 takes the end branch.
        --introTimer;

        ActivityHost.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        ActivityHost.gl.glEnable(GLES20.GL_TEXTURE_2D);

        if (introTimer > 0) {
            renderer.setColor(255, 255, 255, 255);
            renderer.fillRect(0, 0, ActivityHost.screenWidth, ActivityHost.screenHeight);

            // The wide and normal layouts place the same two parts of the splash texture at
            // different screen positions.
            if (game.isWide) {
                renderer.drawImage(openingImage, 112, 123, 256, 72,  0,   0,  512, 145);
                renderer.drawImage(openingImage, 187, 293, 114, 10,  1, 225,  228,  21);
            } else {
                renderer.drawImage(openingImage,  32, 203, 256, 72,  0,   0,  512, 145);
                renderer.drawImage(openingImage, 107, 454, 114, 10,  1, 225,  228,  21);
            }

            // The logo fades in once fewer than 120*timeScale frames remain, reaching full alpha
            // over 30*timeScale frames. At timeScale 1 and introTimer 105, op_fade is 15 and alpha
            // is 255*15/30 = 127. An English timer of 60 clamps to full at once, but that logo is
            // drawn only for Japanese and Korean anyway.
            int op_fade = (int)(120 * timeScale - introTimer);
            if (op_fade > 30*timeScale) op_fade = (int)(30*timeScale);
            if (op_fade < 0) op_fade = 0;
            renderer.setColor(255,255,255, (int)(255*op_fade/30/timeScale));

            if (ActivityHost.isJapanese || ActivityHost.isKorean) {
                renderer.drawImage(openingImage, ActivityHost.screenWidth / 2 - 55, ActivityHost.screenHeight / 2 - 94 + 80, 184, 39, 1, 146, 368, 78);
            }

            // The last 10*timeScale frames darken to black as alpha = 255 -
            // sin(countdown*pi/(20*timeScale))*255. At timeScale 1, countdown 9 gives sin(81°) ≈
            // 0.988 and alpha ≈ 3, while countdown 0 gives alpha 255. Entering this window also
            // calls finishIntro.
            int countdown = introTimer - 1;
            if (countdown < 10 * timeScale) {
                if (!introFinished) finishIntro();

                int fade_progress = (countdown < 0) ? 0 : countdown;
                int alpha = (int)(255 - FloatMath.sin(fade_progress*3.1415927f / 20.0f/timeScale)*255);
                renderer.setColor(0, 0, 0, alpha);
                // The negative origin and full size cover the margins outside the logical screen
                // as well.
                renderer.fillRect(-ActivityHost.marginX, -ActivityHost.marginY, ActivityHost.fullWidth, ActivityHost.fullHeight);
            }

        } else {

            // Calling finishIntro here as well covers the case where the fade window was never
            // drawn.
            if (!introFinished) finishIntro();
            introRunning = false;

            if (openingImage != null) openingImage.release();
            openingImage = null;

            // Saved data is loaded only after the splash, together with the card-button texture
            // that follows.
            saveData.loadAll();

            Context act = game.activity.getApplicationContext();
            cardButtonImage= new Texture(renderer, act.getResources(),
                    act.getResources().getIdentifier("cardbutton", "drawable", act.getPackageName()));
        }
    }

    /**
     * The loop walks a copy, so removing items from the shared list does not disturb it. Events
     * that handleEvent adds meanwhile are left for the next flush. Null entries are skipped but
     * still removed.
     */
    public void flushEvents() {
        ArrayList<PendingEvent> pending = new ArrayList<>(ActivityHost.pendingEvents);
        for (PendingEvent e: pending) {
            if (e != null) game.handleEvent(e);
            ActivityHost.pendingEvents.remove(e);
        }
    }

    public void onLoad() {}

    /**
     * Order matters here. The page switches back, ads hide, the renderer resets and the panel
     * textures are released before any card is shown. The View teardown is posted to the UI thread
     * because Android views may only be changed there.
     */
    public void closeRanking() {
        pageController.setPage(returnPage);
        adController.hideAll();
        renderer.reset();
        unloadImages(panelImages);
        closeRequested = false;
        // A card is shown only for a valid position with a positive total. Otherwise the save is
        // committed here if rankUpdate is set, and a pending ad refresh is handed to a background
        // thread.
        if (rankPositions[resultPage] >= 0 && rankTotals[resultPage] > 0) {
            rankController.showRankCard(rankPositions[resultPage], rankTotals[resultPage], rankScores[resultPage],
                    resultPage, rankUpdate);
        } else {
            if (rankUpdate) {
                saveData.commit();
            }
            if (adController.pendingRefresh) {
                clearPending = true;
                new Thread(new CloseWorker(this)).start();
            }
        }
        game.activity.runOnUiThread(new ClearViewsTask(this));
        renderer.fontSize = 20;
    }

    public void onMessage(String str) {}
    public void onMessageCode(String str, int code) {
    }


    /**
     * The arguments go to atan2 as (x, y), so the angle is measured from the +y axis. For example,
     * angle(1, 0) is pi/2.
     */
    public float angle(float x, float y) { return (float)Math.atan2(x, y); }
    public int   countFloats(float[] v) { return v.length; }
    public int   countInts(int[] v) { return v.length; }
    public int   countFloatRows(float[][] v) { return v.length; }
    public int   countIntRows(int[][] v) { return v.length; }
    /**
     * Joins the string forms of all parts in order. Null parts become "null" through Java string
     * concatenation, and no parts gives an empty string.
     */
    public String join(Object... parts) {
        String s = "";
        for (int i = 0; i < parts.length; ++i) s += parts[i];
        return s;
    }


    /**
     * Dialogs must be created on the UI thread, so the task is posted there rather than run from
     * the GL thread.
     */
    public void showUserNameDialog() {
        game.activity.runOnUiThread(new UserNameDialogTask(this));
    }

    /**
     * Stacks the overlays in this order so that the top ad slot, raised last, ends up above the
     * back image and the buttons. Slot 0 is moved to y = 69 (wide) or 101 (normal) plus offsetY
     * minus marginY. All four overlay views must already exist.
     */
    private void bringOverlaysToFront() {
        adBackImage.bringToFront();
        backLayout.bringToFront();
        adButtons[0].bringToFront();
        adButtons[1].bringToFront();
        adController.moveSlot(0, (game.isWide ? -44 : -12) + 113 + renderer.offsetY - ActivityHost.marginY);
        if (adController.slots.get(0).frame != null) {
            adController.slots.get(0).frame.bringToFront();
        }
    }

    /**
     * Both arrows start at alpha 170. The previous label shows only on page 0 and the next label
     * only on the last page. When ads are unavailable, those end buttons are hidden entirely.
     * Example: with pageCount 3 on page 0 and ads available, the previous arrow and label and the
     * next arrow show, while the next label is hidden.
     */
    private void updateAdVisibility(int page) {
        ((ImageView)adButtons[0].getChildAt(0)).setAlpha(170);
        ((ImageView)adButtons[1].getChildAt(0)).setAlpha(170);

        if (page == 0) {
            ((ImageView)adButtons[0].getChildAt(1)).setAlpha(170);
        } else {
            ((ImageView)adButtons[0].getChildAt(1)).setAlpha(0);
        }

        if (page >= gameData.pageCount - 1) {
            ((ImageView)adButtons[1].getChildAt(1)).setAlpha(170);
        } else {
            ((ImageView)adButtons[1].getChildAt(1)).setAlpha(0);
        }

        if (!adController.isAvailable()) {
            if (page == 0) {
                ((ImageView)adButtons[0].getChildAt(0)).setAlpha(0);
                ((ImageView)adButtons[0].getChildAt(1)).setAlpha(0);
            }
            if (page >= gameData.pageCount - 1) {
                ((ImageView)adButtons[1].getChildAt(0)).setAlpha(0);
                ((ImageView)adButtons[1].getChildAt(1)).setAlpha(0);
            }
        }

        // hide the "next" button when the next page has no score
        if (rankScores.length > page + 1) {
            // The bounds check skips this on the last page. Otherwise a following page with score
            // 0 hides the next arrow.
            if (rankScores[page + 1] == 0) {
                ((ImageView)adButtons[1].getChildAt(0)).setAlpha(0);
            }
        }
    }

    /**
     * Static entry point to the private method, taking the screen explicitly.
     */
    static void refreshAdVisibility(RankScreen screen, int page) { screen.updateAdVisibility(page); }


    /**
     * Draws the whole source rectangle of a row at half its source height. Row 1, 58 pixels high,
     * lands 29 units tall at the given width.
     */
    void drawPanel(int panelIdx, int rowIdx, float dstX, float dstY, float dstW) {
        if (panelImages[panelIdx] != null)
            renderer.drawImage(panelImages[panelIdx], dstX, dstY, dstW,
                    spriteTable[panelIdx][rowIdx][3] / 2,
                    spriteTable[panelIdx][rowIdx][0], spriteTable[panelIdx][rowIdx][1],
                    spriteTable[panelIdx][rowIdx][2], spriteTable[panelIdx][rowIdx][3]);
    }

    /**
     * Same source lookup as drawPanel, but the caller chooses the height.
     */
    void drawSprite(int panelIdx, int rowIdx, float dstX, float dstY, float dstW, float dstH) {
        if (panelImages[panelIdx] != null)
            renderer.drawImage(panelImages[panelIdx], dstX, dstY, dstW, dstH,
                    spriteTable[panelIdx][rowIdx][0], spriteTable[panelIdx][rowIdx][1],
                    spriteTable[panelIdx][rowIdx][2], spriteTable[panelIdx][rowIdx][3]);
    }


    public void addImageLoader(Texture[] im, int n, String key) {
        imageLoaders.add(new ImageLoader(this, im, n, key));
    }

    // op: 0 = reload, < 0 = release, > 0 = load from "<prefix>0NN" drawables
    public void updateImages(int op, Texture[] im, int idx) {
        // A null im applies the operation to every loader, and a negative idx applies it to every
        // index. Otherwise only the matching array or slot is handled.
        int loaderSize = imageLoaders.size();
        Context act = game.activity.getApplicationContext();

        for (int li = 0; li < loaderSize; ++li) {
            ImageLoader loader = (ImageLoader) imageLoaders.get(li);
            if (im != null && loader.textures != im) continue;

            int total = loader.count;
            for (int i = 0; i < total; ++i) {
                if (idx >= 0 && i != idx) continue;

                if (op == 0 && loader.textures[i] != null) {
                    loader.textures[i].reload(act.getResources());
                } else if (op < 0 && loader.textures[i] != null) {
                    loader.textures[i].release();
                    loader.textures[i] = null;
                } else if (op > 0 && loader.textures[i] == null) {
                    // Names get a three-digit index suffix: index 3 becomes prefix + "003" and
                    // index 12 becomes prefix + "012".
                    String name = loader.prefix + (i < 10 ? "00"+i : "0"+i);
                    int id = act.getResources().getIdentifier(name, "drawable", act.getPackageName());
                    // A missing drawable leaves the slot null. Texture users such as drawPanel
                    // then skip it.
                    if (id != 0) {
                        loader.textures[i] = new Texture(renderer, act.getResources(), id);
                    } else {
                        loader.textures[i] = null;
                    }
                }
                // With a positive idx the loop stops after that one entry. For idx 0 the continue
                // above already skips the others.
                if (idx > 0) break;
            }

            // Releasing a whole specific array also unregisters its loader. Returning right away
            // means the index shift from remove never affects the loop.
            if (op < 0 && im != null && idx < 0) {
                imageLoaders.remove(li);
                return;
            }
        }
    }
    public void loadImages(Texture[] im, int idx) { updateImages(1, im, idx); }
    public void unloadImages(Texture[] im) { updateImages(-1, im, -1); }
    public void unloadImage(Texture[] im, int idx) { updateImages(-1, im, idx); }
    /**
     * Registers the array and then loads every index that is still null.
     */
    public void addAndLoadImages(Texture[] im, int n, String key) {
        addImageLoader(im, n, key);
        updateImages(1, im, -1);
    }


    /**
     * Must run before any drawing, because it stores the collaborators and sizes the per-page
     * arrays from gameData.pageCount. setupViews runs before the counters are read.
     */
    public void attachGame(ActivityHost game) {
        this.game = game;
        this.gameData = game.gameData;
        this.saveData = this.game.saveData;
        this.touchArea = this.game.touchArea;
        this.renderer = this.game.renderer;
        this.rankController = this.game.rankController;
        this.adController = this.game.adController;
        this.pageController = this.game.pageController;

        rankPositions  = new int[gameData.pageCount];
        rankScores = new int[gameData.pageCount];
        rankTotals = new int[gameData.pageCount];
        pageLayouts = new FrameLayout[gameData.pageCount];
        rankEntries = new RankEntry[gameData.pageCount][];

        setupViews();

        rankViewCount = saveData.getInt("game_count", "rankViewCount", 0);
        prButtonCount = saveData.getInt("game_count", "prButtonPushCount", 0);
        appButtonCount = saveData.getInt("game_count", "appButtonPushCount", 0);
        for (int i = 0; i < 4; i++) {
            iconPushCounts[i] = saveData.getInt("game_count", "iconPushCount" + i, 0);
        }
        rankCardAlertStat = saveData.getInt("game_count", "rankCardDiscAlertStat", 0);
    }

    public void setupViews() {}

    /**
     * The overlay steps run only when createAdViews has already built the overlays, so a rebuild
     * before then only replaces the list.
     */
    void refreshRankView() {
        buildRankList();
        if (adBackImage != null && backLayout != null && adButtons[0] != null && adButtons[1] != null) {
            bringOverlaysToFront();
            updateAdVisibility(currentPage);
        }
    }

    /**
     * Builds the row model and ListView for currentPage. The ad rows are placed first and the
     * ranking rows fill the gaps in order.
     */
    void buildRankList() {
        int page = this.currentPage;
        Activity activity = game.activity;
        adRowCount = 0;
        for (int i = 0; i < adRowPositions.length; i++) {
            // Each position counts only if it fits inside the list as it grows with the ads
            // already counted, which keeps every counted position below the array length. Example:
            // with 30 ranks, 11 ≤ 31 and 32 ≤ 32 count, 53 does not, so there are 2 ads and 33
            // rows.
            if (adRowPositions[i] <= saveData.rankCounts[page] + 1 + adRowCount) {
                adRowCount++;
            }
        }
        // Slots are numbered from 1, and a slot loads only when placeSlot reports success.
        for (int i = 0; i < adRowCount; i++) {
            adSlotIds[i] = i + 1;
            if (adController.placeSlot(adSlotIds[i], 0.0F)) {
                adController.slots.get(adSlotIds[i]).load();
            }
        }
        rankEntries[page] = new RankEntry[saveData.rankCounts[page] + 1 + adRowCount];
        rankEntries[page][0] = new RankEntry(0);
        for (int i = 0; i < adRowCount; i++) {
            rankEntries[page][adRowPositions[i]] = new RankEntry(adSlotIds[i]);
        }
        int rank = 0;
        // Fills every row not already taken by the header or an ad. Continuing the example, rows 1
        // to 32 except 11 and 32 receive ranks 1 to 30.
        for (int row = 1; row < rankEntries[page].length; row++) {
            if (rankEntries[page][row] == null) {
                rankEntries[page][row] = new RankEntry(saveData.rankData[page][rank], rank + 1);
                rank++;
            }
        }
        // The top padding of 112 (wide) or 144 units matches listTop in drawRanking, so the views
        // line up with the GL background rows.
        if (pageLayouts[page] == null) {
            pageLayouts[page] = new FrameLayout(activity);
            if (game.isWide) {
                pageLayouts[page].setPadding((int) (renderer.offsetX * renderer.scale),
                        (int) ((112.0F + renderer.offsetY - ActivityHost.marginY) * renderer.scale),
                        (int) (renderer.offsetX * renderer.scale),
                        (int) ((renderer.offsetY - ActivityHost.marginY) * renderer.scale));
            } else {
                pageLayouts[page].setPadding((int) (renderer.offsetX * renderer.scale),
                        (int) ((144.0F + renderer.offsetY - ActivityHost.marginY) * renderer.scale),
                        (int) (renderer.offsetX * renderer.scale),
                        (int) ((renderer.offsetY - ActivityHost.marginY) * renderer.scale));
            }
            game.rootLayout.addView(pageLayouts[page]);
        }
        scrollOffset = 0.0F;
        ListView listView = new ListView(activity);
        listView.setOnScrollListener(new ScrollSyncListener(this, listView, page));
        LinearLayout header = new LinearLayout(activity);
        RelativeLayout titleBox = new RelativeLayout(activity);
        TextView title = new TextView(activity);
        title.setText(gameData.pageTitles[page] + " RANKING");
        title.setTextColor(Color.rgb(255, 255, 0));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0F * renderer.scale);
        title.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
        // The title gets 5 extra units of top padding on small screens: 25 instead of 20.
        title.setPadding(0, (int) (((game.isSmall ? 5 : 0) + 20) * renderer.scale), 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBox.addView(title, params);
        // The header is 50 units high.
        header.addView(titleBox, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50.0F * renderer.scale)));
        int[][] fontSizes = {{18, 22, 13, 25}, {15, 20, 13, 22}, {12, 16, 10, 18}};
        // No dividers or scrollbar, and a transparent cache colour, so the rows stay transparent
        // while scrolling over the GL-drawn background.
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(rankAdapter = new RankingAdapter(this, page, header, activity, fontSizes));
        pageLayouts[page].addView(listView);
    }

    /**
     * Tears down everything the list and createAdViews attached, and must run on the UI thread.
     * Slot 0 goes back to gameData.adOffset, animations are cleared before their views are
     * removed, and the ad slots are removed before adRowCount is reset.
     */
    void clearViews() {
        adController.placeSlot(0, gameData.adOffset);
        for (int i = 0; i < pageLayouts.length; i++) {
            if (pageLayouts[i] != null) {
                pageLayouts[i].removeAllViews();
                if (pageLayouts[i].getParent() != null) {
                    ((FrameLayout) pageLayouts[i].getParent()).removeView(pageLayouts[i]);
                }
                pageLayouts[i] = null;
                rankAdapter = null;
            }
            if (rankEntries[i] != null) {
                rankEntries[i] = null;
            }
        }
        if (adBackImage != null) {
            game.rootLayout.removeView(adBackImage);
            adBackImage = null;
        }
        for (int i = 0; i < 2; i++) {
            if (adButtons[i] != null) {
                adButtons[i].getChildAt(0).clearAnimation();
                adButtons[i].getChildAt(1).clearAnimation();
                adButtons[i].removeAllViews();
                game.rootLayout.removeView(adButtons[i]);
                adButtons[i] = null;
            }
        }
        if (backLayout != null) {
            backLayout.removeAllViews();
            game.rootLayout.removeView(backLayout);
            backLayout = null;
        }
        for (int i = 0; i < adRowCount; i++) {
            adController.removeSlot(adSlotIds[i]);
        }
        adRowCount = 0;
        scrollOffset = 0.0F;
        pageStep = 0;
    }

    /**
     * Builds the overlay views with sizes in renderer units times renderer.scale. Each image
     * matrix scales by a factor times renderer.scale/displayScale, so 0.5 with renderer.scale 2
     * and displayScale 2 draws at half density.
     */
    void createAdViews() {
        Context act = game.activity.getApplicationContext();

        adBackImage = new ImageView(game.activity);
        int wBackImg = act.getResources().getIdentifier("ad_back", "drawable", act.getPackageName());
        adBackImage.setImageResource(wBackImg);
        {
            // Centres a 480-unit-wide image. With screenWidth 480 and offsetX 0, the left padding
            // is 0.
            int pl = (int)((ActivityHost.screenWidth/2 + renderer.offsetX - 240.0f) * renderer.scale);
            int pt = (int)(((game.isWide ? -44 : -16) + 80 + renderer.offsetY - ActivityHost.marginY) * renderer.scale);
            adBackImage.setPadding(pl, pt, 0, 0);
            adBackImage.setScaleType(ImageView.ScaleType.MATRIX);
            Matrix matrix = new Matrix();
            matrix.preScale(0.5f*game.renderer.scale/game.displayScale, 0.5f*game.renderer.scale/game.displayScale);
            adBackImage.setImageMatrix(matrix);
        }
        game.rootLayout.addView(adBackImage);

        adBackImage2 = new ImageView(game.activity);
        int wBackImg2 = act.getResources().getIdentifier("ad_back2", "drawable", act.getPackageName());
        adBackImage2.setImageResource(wBackImg2);
        adBackImage2.setLayoutParams(new FrameLayout.LayoutParams(
                (int)(960*renderer.scale / 2), (int)(106*renderer.scale / 2)));
        {
            int padLeft = (int)((ActivityHost.screenWidth / 2 - 240) * renderer.scale);
            adBackImage2.setPadding(padLeft, 0, 0, 0);
            adBackImage2.setScaleType(ImageView.ScaleType.MATRIX);
            Matrix matrix = new Matrix();
            matrix.preScale((0.5f*game.renderer.scale/game.displayScale), (0.5f*game.renderer.scale/game.displayScale));
            adBackImage2.setImageMatrix(matrix);
        }

        // Buttons shrink to 70% on small screens, and this factor feeds every size and pivot
        // below.
        float scale = game.isSmall ? 0.7f : 1.0f;

        for (int i = 0; i < 2; ++i) {
            int insetY = game.isWide ? 140 : 200;

            adButtons[i] = new FrameLayout(act);

            // The left button is padded from the left edge. Its right padding is the screen width
            // minus the button width (109*scale/2) minus 10, and the right button swaps these
            // values. With screenWidth 480, offsetX 0 and scale 1, that padding is 415.5 units
            // before scaling.
            if (i == 0) {
                adButtons[i].setPadding(
                        (int)((0 + renderer.offsetX)*renderer.scale),
                        (int)((insetY + renderer.offsetY)*renderer.scale),
                        (int)((ActivityHost.screenWidth + renderer.offsetX*2 - 109*scale/2 - 10 - renderer.offsetX)*renderer.scale), 0);
            } else {
                adButtons[i].setPadding(
                        (int)((ActivityHost.screenWidth + renderer.offsetX*2 - 109*scale/2 - 10 - renderer.offsetX)*renderer.scale),
                        (int)((insetY + renderer.offsetY)*renderer.scale),
                        (int)((0 + renderer.offsetX)*renderer.scale), 0);
            }

            ImageView prImg = new ImageView(game.activity);
            int prRes = act.getResources().getIdentifier("ad_pr", "drawable", act.getPackageName());
            prImg.setImageResource(prRes);
            int prPadX = (i == 0) ? 10 : 30;
            prImg.setPadding((int)(prPadX*scale*renderer.scale), (int)(84*scale*renderer.scale / 2), 0, 0);
            {
                float sx = 0.5f*scale*game.renderer.scale / game.displayScale;
                float sy = 0.5f*scale*game.renderer.scale / game.displayScale;
                prImg.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                matrix.preScale(sx, sy);
                prImg.setImageMatrix(matrix);
            }
            prImg.setAlpha(170);

            ImageView aButton = new ImageView(game.activity);
            int acRes = act.getResources().getIdentifier("ad_button", "drawable", act.getPackageName());
            aButton.setImageResource(acRes);
            aButton.setLayoutParams(new FrameLayout.LayoutParams(
                    (int)(109*scale*renderer.scale), (int)(114*scale*renderer.scale)));
            if (i == 1) {
                aButton.setPadding((int)(10*renderer.scale), 0, 0, 0);
            }
            {
                float sx = 0.4f*scale*game.renderer.scale / game.displayScale;
                float sy = 0.4f*scale*game.renderer.scale / game.displayScale;
                aButton.setScaleType(ImageView.ScaleType.MATRIX);

                Matrix matrix = new Matrix();
                // The next arrow is the same drawable, flipped by a negative x scale and then
                // shifted right by its own width so it stays inside its view.
                if (i == 0) {
                    matrix.preScale(sx, sy);
                } else {
                    // mirrored arrow for the "next" button
                    matrix.setScale(-sx, sy);
                    matrix.postTranslate(109*scale/2*game.renderer.scale, 0);
                }
                aButton.setAlpha(170);
                aButton.setImageMatrix(matrix);
            }
            // The arrow is added before the label, making it child 0 and the label child 1.
            adButtons[i].addView(aButton);

            adButtons[i].addView(prImg);

            game.rootLayout.addView(adButtons[i]);

            // Pulses from 0.8 to 1.0 and back, 800 ms each way. REVERSE with INFINITE repeats it
            // forever. One animation object drives both images, so they stay in step.
            ScaleAnimation anim = new ScaleAnimation(
                    0.8f, 1.0f, 0.8f, 1.0f,
                    109*scale*renderer.scale*0.4f, 114*scale*renderer.scale/4);
            anim.setDuration(800);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            aButton.startAnimation(anim);
            // One animation object is shared by the arrow and the label, so they pulse together.
            prImg.startAnimation(anim);

            aButton.setClickable(true);
            // The step is i*2 - 1, which gives -1 for the previous button and +1 for the next
            // button.
            aButton.setOnClickListener(new SlotClickListener(this, i*2 - 1));
        }

        backLayout = new FrameLayout(game.activity);

        // Places the back button near the right edge. With screenWidth 480 and offsetX 0, the wide
        // inset is 480 - 21.6 - 5 - 10 - 20 = 423.4 units before scaling.
        int backInsetX = game.isWide
                ? (int)((ActivityHost.screenWidth + renderer.offsetX*2 - 21.6f - 5 - renderer.offsetX - 10 - 20)*renderer.scale)
                : (int)((ActivityHost.screenWidth + renderer.offsetX*2 - 32.4f - 10 - renderer.offsetX)*renderer.scale);

        int backInsetY = (int)((10 + renderer.offsetY - ActivityHost.marginY)*game.renderer.scale);

        backLayout.setPadding(backInsetX, backInsetY, 0, 0);
        ImageView backImg = new ImageView(game.activity);
        int backRes = act.getResources().getIdentifier("ad_backbutton", "drawable", act.getPackageName());
        backImg.setImageResource(backRes);
        backImg.setAlpha(200);
        backImg.setLayoutParams(new FrameLayout.LayoutParams((int)(60*renderer.scale), (int)(60*renderer.scale)));
        {
            float sx = 0.6f*game.renderer.scale / game.displayScale;
            float sy = 0.6f*game.renderer.scale / game.displayScale;
            backImg.setScaleType(ImageView.ScaleType.MATRIX);
            backImg.setPadding((int)(20*renderer.scale), 0, 0, 0);
            Matrix matrix = new Matrix();
            matrix.preScale(sx, sy);
            backImg.setImageMatrix(matrix);
        }
        // Same 0.8 to 1.0 pulse as the arrows, with its pivot scaled to the 60-unit back button.
        ScaleAnimation backAnim = new ScaleAnimation(
                0.8f, 1.0f, 0.8f, 1.0f,
                54*renderer.scale*0.6f, 54*renderer.scale/4);
        backAnim.setDuration(800);
        backAnim.setRepeatMode(Animation.REVERSE);
        backAnim.setRepeatCount(Animation.INFINITE);
        backImg.startAnimation(backAnim);
        backLayout.addView(backImg);
        game.rootLayout.addView(backLayout);

        backImg.setClickable(true);
        backImg.setOnClickListener(new BackClickListener(this));

        // These run only once every overlay exists, because bringOverlaysToFront reads all of
        // them.
        bringOverlaysToFront();
        updateAdVisibility(currentPage);
    }

    /**
     * Runs once per frame. A pending close takes the whole frame. Otherwise frames 1 to 3 are
     * black, and later frames apply page moves, then either draw black during a state-2 transition
     * or draw the list background, header, score box and any error message.
     */
    public void drawRanking() {
        if (closeRequested) {
            closeRanking();
        } else {
            ActivityHost.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            ActivityHost.gl.glEnable(GLES20.GL_TEXTURE_2D);
            if (currentPage >= 0 && currentPage < gameData.pageCount) {
                if (++frameCounter < 4) {
                    if (frameCounter == 1) {
                        // The state is captured and cleared before ShowRankingTask is posted, so
                        // the UI-thread task gets the value as it was at the first frame.
                        int state = this.transitionState;
                        this.transitionState = 0;
                        game.activity.runOnUiThread(new ShowRankingTask(this, state));
                    }
                    renderer.setColor(0.0F, 0.0F, 0.0F, 255.0F);
                    renderer.fillRect(0.0F, 0.0F, ActivityHost.screenWidth, ActivityHost.screenHeight);
                } else {
                    if (pageMoveFlag == 1) {
                        // If the step carries currentPage out of range, no request is made and
                        // later frames skip drawing. Pages already loaded go straight to state 1;
                        // otherwise requestRanking is called.
                        currentPage += pageStep;
                        if (currentPage >= 0 && currentPage < gameData.pageCount) {
                            if (!saveData.rankLoaded[currentPage]) {
                                saveData.requestRanking(currentPage, rankUpdate, true);
                            } else {
                                this.transitionState = 1;
                            }
                        }
                        pageMoveFlag = 0;
                    }
                    if (this.transitionState == 1) {
                        this.transitionState = 2;
                        game.activity.runOnUiThread(new RankingLoadedTask(this));
                    }
                    if (this.transitionState != 2) {
                        renderer.setOffset(0.0F, -ActivityHost.marginY);
                        renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
                        // The list top matches the top padding of the page layout built in
                        // buildRankList.
                        int listTop = (int) (game.isWide ? 112.0F + renderer.offsetY - ActivityHost.marginY
                                : 144.0F + renderer.offsetY - ActivityHost.marginY);
                        rowSpriteIndex = 1;
                        rowY = listTop + scrollOffset;
                        // list background rows, switching sprite after each ad row
                        while (rowY < ActivityHost.fullHeight) {
                            if (listTop - 60 < rowY) {
                                float f = ActivityHost.screenWidth / 2 * 1.0F / (spriteTable[0][1][2] / 2);
                                renderer.setFlip(2);
                                drawPanel(0, rowSpriteIndex, spriteTable[0][1][2] / 2 * f, rowY, spriteTable[0][1][2] / 2 * f);
                                renderer.setFlip(0);
                                drawPanel(0, rowSpriteIndex, 0.0F, rowY, spriteTable[0][1][2] / 2 * f);
                            }
                            if (rankEntries[currentPage] != null) {
                                for (int i1 = 0; i1 < adRowCount; i1++) {
                                    // Once an ad entry's top (listTop + scrollOffset + offsetY) is
                                    // above the bottom of the current row, every later row uses
                                    // sprite i1 + 2.
                                    if (rankEntries[currentPage][adRowPositions[i1]] != null
                                            && rankEntries[currentPage][adRowPositions[i1]].slotId != 0
                                            && listTop + scrollOffset + rankEntries[currentPage][adRowPositions[i1]].offsetY
                                            < rowY + spriteTable[0][1][3] / 2) {
                                        rowSpriteIndex = i1 + 2;
                                    }
                                }
                            }
                            rowY += spriteTable[0][1][3] / 2;
                        }
                        for (int i1 = 0; i1 < adRowCount; i1++) {
                            // Each ad row gets a band above it (flipped) and below it. The bands
                            // are skipped once the entry has scrolled more than 20 units above the
                            // list top. Wide screens centre them using half of row 6's width.
                            if (rankEntries[currentPage] != null && rankEntries[currentPage][adRowPositions[i1]] != null
                                    && rankEntries[currentPage][adRowPositions[i1]].slotId != 0
                                    && !(scrollOffset + rankEntries[currentPage][adRowPositions[i1]].offsetY < -20.0F)) {
                                float f = ActivityHost.screenWidth / 2 * 1.0F / (spriteTable[0][1][2] / 2);
                                if (game.isWide) {
                                    renderer.setFlip(1);
                                    drawSprite(0, 5, ActivityHost.screenWidth / 2 - spriteTable[0][6][2] / 2,
                                            listTop + scrollOffset + rankEntries[currentPage][adRowPositions[i1]].offsetY - 24.0F - 20.0F,
                                            2.0F * (spriteTable[0][1][2] / 2 * f), 10.0F + spriteTable[0][1][3] / 2 * f);
                                    renderer.setFlip(0);
                                    drawSprite(0, 5, ActivityHost.screenWidth / 2 - spriteTable[0][6][2] / 2,
                                            listTop + scrollOffset + rankEntries[currentPage][adRowPositions[i1]].offsetY + 50.0F - 10.0F - 20.0F,
                                            2.0F * (spriteTable[0][1][2] / 2 * f), 10.0F + spriteTable[0][1][3] / 2 * f);
                                } else {
                                    renderer.setFlip(1);
                                    drawSprite(0, 5, 0.0F,
                                            listTop + scrollOffset + rankEntries[currentPage][adRowPositions[i1]].offsetY - 24.0F - 25.0F,
                                            spriteTable[0][1][2] / 2 * f * 2.0F, spriteTable[0][1][3] / 2 * f + 50.0F);
                                    renderer.setFlip(0);
                                    drawSprite(0, 5, 0.0F,
                                            listTop + scrollOffset + rankEntries[currentPage][adRowPositions[i1]].offsetY + 50.0F - 25.0F,
                                            spriteTable[0][1][2] / 2 * f * 2.0F, spriteTable[0][1][3] / 2 * f + 50.0F);
                                }
                            }
                        }
                        renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
                        // header background
                        for (int i1 = 0; i1 < (game.isWide ? 4 : 5) * 2; i1++) {
                            float f = ActivityHost.screenWidth / 2 * 1.0F / (spriteTable[0][1][2] / 2);
                            if (i1 % 2 == 1) {
                                renderer.setFlip(2);
                            } else {
                                renderer.setFlip(0);
                            }
                            drawPanel(0, 0, i1 % 2 * spriteTable[0][0][2] / 2 * f, i1 / 2 * spriteTable[0][0][3] / 2,
                                    spriteTable[0][1][2] / 2 * f);
                        }
                        renderer.setFlip(0);
                        // A translucent band at the top, then an opaque flipped band at the bottom
                        // edge. The view rectangle is changed just for the bottom band and
                        // restored afterwards.
                        renderer.setColor(255.0F, 255.0F, 255.0F, 150.0F);
                        drawPanel(0, 5, 0.0F, 0.0F, ActivityHost.screenWidth);
                        renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
                        renderer.setViewRect(0.0F, ActivityHost.fullHeight - ActivityHost.marginY, 100.0F, 200.0F);
                        renderer.setFlip(1);
                        drawPanel(0, 5, 0.0F, ActivityHost.fullHeight - spriteTable[0][5][3] / 2 + 5, ActivityHost.screenWidth);
                        renderer.setFlip(0);
                        renderer.setViewRect(0.0F, 0.0F, 100.0F, 100.0F);
                        // A dark translucent box 400 or 270 wide, centred, with yellow one-unit
                        // lines around it and across it at y 29.
                        renderer.setOffset(0.0F, (game.isWide ? 2 : 4) - ActivityHost.marginY);
                        int boxWidth = game.isWide ? 400 : 270;
                        renderer.setColor(0.0F, 0.0F, 0.0F, 105.0F);
                        renderer.fillRect(ActivityHost.screenWidth / 2 - boxWidth / 2, 0.0F, boxWidth, game.isWide ? 54 : 75);
                        renderer.setColor(255.0F, 255.0F, 0.0F, 255.0F);
                        renderer.fillRect(ActivityHost.screenWidth / 2 - boxWidth / 2, 0.0F, boxWidth, 1.0F);
                        renderer.fillRect(ActivityHost.screenWidth / 2 - boxWidth / 2, 0.0F, 1.0F, 30.0F);
                        renderer.fillRect(ActivityHost.screenWidth / 2 - boxWidth / 2, 30.0F - 1.0F, boxWidth, 1.0F);
                        renderer.fillRect(ActivityHost.screenWidth / 2 - boxWidth / 2 + boxWidth - 1.0F, 0.0F, 1.0F, 30.0F);
                        renderer.fillRect(ActivityHost.screenWidth / 2 - boxWidth / 2, 30.0F - 1.0F, boxWidth, 1.0F);
                        renderer.fillRect(ActivityHost.screenWidth / 2 - boxWidth / 2, 30.0F - 1.0F, 1.0F,
                                (game.isWide ? 54 : 75) - 30 + 1.0F);
                        renderer.fillRect(ActivityHost.screenWidth / 2 - boxWidth / 2, (game.isWide ? 54 : 75) - 1.0F, boxWidth, 1.0F);
                        renderer.fillRect(boxWidth + (ActivityHost.screenWidth / 2 - boxWidth / 2) - 1.0F, 30.0F - 1.0F, 1.0F,
                                (game.isWide ? 54 : 75) - 30 + 1.0F);
                        // Each drawText and drawNumber call returns an end x that places the next
                        // text. On normal screens the score moves to a second line at y 55.
                        if (rankPositions[currentPage] >= 0) {
                            int textX = game.isWide ? 40 : 0;
                            renderer.fontSize = 20;
                            renderer.setColor(255.0F, 255.0F, 0.0F, 255.0F);
                            renderer.typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
                            float rankEnd = renderer.drawText("" + rankPositions[currentPage], (game.isWide ? 0 : 5) + (textX + 25), 5.0F);
                            renderer.fontSize = 15;
                            renderer.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                            renderer.setColor(255.0F, 255.0F, 0.0F, 155.0F);
                            float totalEnd = renderer.drawText("/" + rankTotals[currentPage] + " rank", rankEnd, 10.0F);
                            renderer.setColor(255.0F, 255.0F, 0.0F, 255.0F);
                            float scoreEnd = renderer.drawNumber(rankScores[currentPage], game.isWide ? totalEnd + 20.0F : 60.0F,
                                    game.isWide ? 5 : 55);
                            renderer.drawText(ActivityHost.isJapanese ? gameData.unitLabelJapanese : gameData.unitLabel, scoreEnd,
                                    game.isWide ? 10 : 58);
                            // name field
                            renderer.setColor(255.0F, 255.0F, 255.0F, 155.0F);
                            renderer.fillRect(textX + 32, 31.0F, 256.0F, 22.0F);
                            renderer.setColor(0.0F, 0.0F, 0.0F, 255.0F);
                            renderer.strokeRect(textX + 32, 31.0F, 256.0F, 22.0F);
                            renderer.setColor(0.0F, 0.0F, 0.0F, 255.0F);
                            // An empty userName shows a hint chosen by the language flags instead
                            // of the name.
                            if (game.userName.length() != 0) {
                                renderer.drawText(game.userName, textX + 60, 35.0F);
                            } else {
                                String hint = ActivityHost.isJapanese
                                        ? "\u30bf\u30c3\u30c1\u3057\u3066\u81ea\u5206\u306e\u540d\u524d\u3092\u5165\u529b"
                                        : ActivityHost.isKorean ? "\ud130\uce58\ud574\uc11c \uc790\uae30 \uc774\ub984\uc744 \uc785\ub825"
                                        : "touch here and imput your name";
                                renderer.drawText(hint, textX + 40, 35.0F);
                            }
                        }
                        renderer.setOffset(0.0F, -ActivityHost.marginY);
                        // Shown only once the request for this page has finished without success.
                        // The message is chosen by the language flags, and on normal screens the
                        // second Japanese line is split in two.
                        if (saveData.requestFinished[currentPage] && !saveData.requestSucceeded[currentPage]) {
                            renderer.setColor(0.0F, 0.0F, 0.0F, 200.0F);
                            renderer.fillRect(0.0F, 160.0F, ActivityHost.screenWidth, 50.0F);
                            renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
                            if (game.isWide) {
                                if (ActivityHost.isJapanese) {
                                    renderer.drawTextAligned("\u30c7\u30fc\u30bf\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f",
                                            ActivityHost.screenWidth / 2, 170.0F, 1);
                                } else if (ActivityHost.isKorean) {
                                    renderer.drawTextAligned("\ub370\uc774\ud130 \ucde8\ub4dd\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4",
                                            ActivityHost.screenWidth / 2, 170.0F, 1);
                                } else {
                                    renderer.drawTextAligned("cannot conect network", ActivityHost.screenWidth / 2, 170.0F, 1);
                                }
                                renderer.setColor(0.0F, 0.0F, 0.0F, 155.0F);
                                if (ActivityHost.isJapanese) {
                                    renderer.drawTextAligned("\u7533\u3057\u8a33\u3054\u3056\u3044\u307e\u305b\u3093",
                                            ActivityHost.screenWidth / 2, 220.0F, 1);
                                    renderer.drawTextAligned("\u3057\u3070\u3089\u304f\u6642\u9593\u3092\u3042\u3051\u3066\u304a\u8a66\u3057\u304f\u3060\u3055\u3044",
                                            ActivityHost.screenWidth / 2, 240.0F, 1);
                                }
                            } else {
                                if (ActivityHost.isJapanese) {
                                    renderer.drawTextAligned("\u30c7\u30fc\u30bf\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f",
                                            ActivityHost.screenWidth / 2, 170.0F, 1);
                                } else if (ActivityHost.isKorean) {
                                    renderer.drawTextAligned("\ub370\uc774\ud130 \ucde8\ub4dd\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4",
                                            ActivityHost.screenWidth / 2, 170.0F, 1);
                                } else {
                                    renderer.drawTextAligned("cannot conect network", ActivityHost.screenWidth / 2, 170.0F, 1);
                                }
                                renderer.setColor(0.0F, 0.0F, 0.0F, 155.0F);
                                if (ActivityHost.isJapanese) {
                                    renderer.drawTextAligned("\u7533\u3057\u8a33\u3054\u3056\u3044\u307e\u305b\u3093",
                                            ActivityHost.screenWidth / 2, 220.0F, 1);
                                    renderer.drawTextAligned("\u3057\u3070\u3089\u304f\u6642\u9593\u3092\u3042\u3051\u3066",
                                            ActivityHost.screenWidth / 2, 240.0F, 1);
                                    renderer.drawTextAligned("\u304a\u8a66\u3057\u304f\u3060\u3055\u3044",
                                            ActivityHost.screenWidth / 2, 270.0F, 1);
                                }
                            }
                        }
                        // The offset is reset and the method returns, so the black fill below runs
                        // only when transitionState is 2.
                        renderer.setOffset(0.0F, 0.0F);
                        return;
                    }
                    renderer.setColor(0.0F, 0.0F, 0.0F, 255.0F);
                    renderer.fillRect(0.0F, 0.0F, ActivityHost.screenWidth, ActivityHost.screenHeight);
                }
            }
        }
    }

    /**
     * Draws the finger sprite at half size over the newest point in the first touch list, 20 units
     * up and left of it.
     */
    public void drawFinger() {
        if (fingerImage != null && hasFingerImage && game.touches[0].size() != 0) {
            renderer.setViewRect(0.0F, 0.0F, 100.0F, 100.0F);
            renderer.setOffset(0.0F, 0.0F);
            renderer.setColor(255.0F, 255.0F, 255.0F, 255.0F);
            TouchPoint touch = (TouchPoint) game.touches[0].get(game.touches[0].size() - 1);
            renderer.drawImage(fingerImage, touch.x - 20, touch.y - 20, fingerRect[2] / 2, fingerRect[3] / 2,
                    fingerRect[0], fingerRect[1], fingerRect[2], fingerRect[3]);
        }
    }

    /**
     * Opens the name dialog only while touchEnabled is set and the touch falls in a fixed region
     * chosen by layout. If neither isWide nor isSmall is set, no region matches.
     */
    public void handleTouch(int slot, int x, int y) {
        if (touchEnabled && (game.isWide && touchArea.contains(x, y, 50, 0, 480, 70)
                || game.isSmall && touchArea.contains(x, y, 0, 2 - ActivityHost.marginY + 54, 320, 100))) {
            showUserNameDialog();
        }
    }
    public void onTouchDown(int slot, int x, int y) {}
    public void onTouchMove(int slot, int x, int y) {}

    public void onKey(int key)     {}

    /**
     * closeRanking uses this page when it hands control back.
     */
    public void setReturnPage(int returnPage) {
        this.returnPage = returnPage;
    }

    /**
     * Decimal length of the value; a minus sign counts, so -45 gives 3.
     */
    public int digitCount(int value) {
        return ("" + value).length();
    }

    public int countImages(Texture[] im)   { return im.length; }

}
