/*
 * Reads every setting once, in the constructor, into final fields. The id helper resolves resource
 * names at run time against the app's package.
 */
package jp.obdeTia;

import android.content.Context;
import android.content.res.Resources;

/**
 * The game's settings, read from its string resources: the ranking pages, the score's unit, the
 * frame rate, the banner's offset, the ranking server's address and the ad ids.
 */
public class AdSettings {
    public final int pageCount;
    public final String[] pageTitles;
    public final String unitLabel;
    public final String unitLabelJapanese;
    public final int frameRate;
    public final float adOffset;
    public final String rankServer;
    public final String[] adIds;

    AdSettings(Context context) {
        Resources res = context.getResources();
        pageTitles = res.getStringArray(id(context, "page_titles", "array"));
        pageCount = pageTitles.length;
        unitLabel = res.getString(id(context, "unit_label", "string"));
        unitLabelJapanese = res.getString(id(context, "unit_label_ja", "string"));
        // frame_rate and ad_offset are stored as strings and parsed here, so a non-numeric value
        // throws NumberFormatException.
        frameRate = Integer.parseInt(res.getString(id(context, "frame_rate", "string")));
        adOffset = Float.parseFloat(res.getString(id(context, "ad_offset", "string")));
        rankServer = res.getString(id(context, "rank_server", "string"));
        // BannerAd indexes adIds by network number, so it needs one entry for each of its ten
        // networks.
        adIds = res.getStringArray(id(context, "ad_ids", "array"));
    }

    /**
     * getIdentifier gives 0 for an unknown name, and looking up id 0 throws
     * Resources.NotFoundException.
     */
    static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
