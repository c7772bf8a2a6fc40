package jp.obdeTia;

/**
 * One row of the ranking list: slotId 0 is the header row, a positive slotId the ad slot shown
 * there, and a negative one a ranking row whose rank is score and whose player is the record.
 * offsetY and rowHeight are set by RankingAdapter, in unscaled units.
 */
class RankEntry {
    RankEntry(int slotId) {
        this.slotId = slotId;
    }

    RankEntry(RankRecord player, int rank) {
        this.slotId = -1;
        this.player = player;
        this.score = rank;
    }

    int slotId;
    int offsetY;
    int rowHeight;
    int score;
    RankRecord player;
}
