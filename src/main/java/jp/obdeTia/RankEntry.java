/*
 * A plain row holder; the player constructor always sets slotId to -1, so a player row never
 * carries an ad slot.
 */
package jp.obdeTia;

/**
 * One row of the ranking list: slotId 0 is the header row, a positive slotId the ad slot shown
 * there, and a negative one a ranking row with its rank and its player's record.
 * offsetY and rowHeight are set by RankingAdapter, in unscaled units.
 */
class RankEntry {
    RankEntry(int slotId) {
        this.slotId = slotId;
    }

    RankEntry(RankRecord player, int rank) {
        this.slotId = -1;
        this.player = player;
        this.rank = rank;
    }

    int slotId;
    int offsetY;
    int rowHeight;
    int rank;
    RankRecord player;
}
