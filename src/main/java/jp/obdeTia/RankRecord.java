/*
 * An immutable name and score pair, built by StatsStore.fetchRanking from one tab-separated line.
 */
package jp.obdeTia;

/**
 * One player on a ranking page, as the ranking server sends it.
 */
public class RankRecord {
    public final String name;
    public final int score;

    RankRecord(String name, int score) {
        this.name = name;
        this.score = score;
    }
}
