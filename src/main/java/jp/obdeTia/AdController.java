/*
 * Keeps a map from slot id to BannerAd and changes the banner views on the UI thread, while enable
 * and hideAll can be called from the GL thread. Vertical positions arrive in game units and are
 * turned into pixel top margins with the renderer's scale.
 */
package jp.obdeTia;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.tapjoy.TapjoyConnect;

/**
 * The banner slots by id: slot 0 is the banner over the game, slots 1.. the ad rows of the ranking
 * list. y is in display units from the top.
 */
public class AdController {
    final ActivityHost host;
    public final SparseArray<BannerAd> slots = new SparseArray<>();
    public boolean pendingRefresh;
    boolean enabled;

    AdController(ActivityHost host) {
        this.host = host;
    }

    /**
     * Runs after the opening, on the GL thread: places and loads the top banner on the UI thread.
     */
    public void enable() {
        enabled = true;
        host.activity.runOnUiThread(new Runnable() {
            public void run() {
                // placeSlot returns true only when slot 0 has just been made, so a later enable
                // shows the existing banner again without loading it anew.
                if (placeSlot(0, host.gameData.adOffset)) slots.get(0).load();
            }
        });
    }

    public boolean isAvailable() {
        return enabled && host.saveData.isNetworkAvailable();
    }

    /**
     * Makes the slot when it is missing and returns true, so the caller loads it; an existing
     * slot is moved and shown again. Only slot 0 sits on the root layout: the list adds the others
     * as rows.
     */
    public boolean placeSlot(int id, float y) {
        BannerAd banner = slots.get(id);
        if (banner != null) {
            moveSlot(id, y);
            banner.frame.setVisibility(FrameLayout.VISIBLE);
            return false;
        }
        banner = new BannerAd(host, this);
        slots.put(id, banner);
        if (id == 0) {
            host.rootLayout.addView(banner.frame, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            moveSlot(0, y);
        }
        return true;
    }

    public void moveSlot(int id, float y) {
        BannerAd banner = slots.get(id);
        // Only frames whose layout params are FrameLayout.LayoutParams are moved, so a slot not
        // yet added to a layout is left alone.
        if (banner != null && banner.frame.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.frame.getLayoutParams();
            // Game units to pixels: an adOffset of 430 at scale 3.375 gives a top margin of 1451.
            params.topMargin = (int) (y * host.renderer.scale);
            banner.frame.setLayoutParams(params);
        }
    }

    public void removeSlot(int id) {
        BannerAd banner = slots.get(id);
        if (banner == null) return;
        // The slot leaves the map first, and its frame is then detached from whichever ViewGroup
        // holds it.
        slots.remove(id);
        if (banner.frame.getParent() != null) ((android.view.ViewGroup) banner.frame.getParent()).removeView(banner.frame);
    }

    /**
     * Runs on the GL thread: hides every banner on the UI thread.
     */
    public void hideAll() {
        host.activity.runOnUiThread(new Runnable() {
            public void run() {
                // INVISIBLE rather than GONE, so the frames keep their place in the layout.
                for (int i = 0; i < slots.size(); i++) slots.valueAt(i).frame.setVisibility(FrameLayout.INVISIBLE);
            }
        });
    }

    /**
     * Shows the full-screen PR ad.
     */
    public void consume() {
        TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(new AdResultListener(slots.get(0)).setTag("tapJoy"));
    }

    public void reload() {
        pendingRefresh = false;
        // Each banner restarts its chain from the first network with a cleared fail count.
        for (int i = 0; i < slots.size(); i++) slots.valueAt(i).load();
    }
}
