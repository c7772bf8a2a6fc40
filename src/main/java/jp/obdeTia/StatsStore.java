/*
 * Wraps SharedPreferences by section name and holds each ranking page's list, counts and request
 * flags. requestRanking fetches a page on a worker thread through fetchRanking. That writes the
 * list here and the player's rank, total and score into RankScreen's arrays, and then sets the
 * screen's transitionState to 1 for the GL thread. commit saves those screen arrays. The busy
 * flag, the network check, openUrl and showMessage are shared by the dialogs and the ads.
 */
package jp.obdeTia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The saved data (SharedPreferences named by section), the online ranking's data, and the game's
 * shared services: the busy flag of an open dialog or task, the network, URLs and messages.
 */
public class StatsStore {
    final ActivityHost host;

    /**
     * Set by BaseTask.start and cleared by finish when a dialog button or a cancel ends the task.
     */
    public boolean busy;

    public final int[] rankCounts;
    public final RankRecord[][] rankData;
    public final boolean[] rankLoaded;
    public final boolean[] requestFinished;
    public final boolean[] requestSucceeded;

    StatsStore(ActivityHost host) {
        this.host = host;
        int pages = host.gameData.pageCount;
        rankCounts = new int[pages];
        // Every page starts with an empty list, never null.
        rankData = new RankRecord[pages][0];
        rankLoaded = new boolean[pages];
        requestFinished = new boolean[pages];
        requestSucceeded = new boolean[pages];
    }

    SharedPreferences prefs(String section) {
        // Each section is its own private preferences file; rank_card, rank_record and user are
        // used.
        return host.activity.getSharedPreferences(section, Context.MODE_PRIVATE);
    }

    public int getInt(String section, String key, int def) {
        return prefs(section).getInt(key, def);
    }

    public void saveInt(String section, String key, int value) {
        // apply writes to disk in the background, while a read right after it already returns the
        // new value from memory.
        prefs(section).edit().putInt(key, value).apply();
    }

    void saveUserName(String name) {
        host.userName = name;
        prefs("user").edit().putString("name", name).apply();
    }

    /**
     * Loads the user name, then the game's own saved values (RankScreen.onLoad).
     */
    public void loadAll() {
        host.userName = prefs("user").getString("name", "");
        host.screen.onLoad();
    }

    /**
     * Saves the player's ranking record of each page after a score update.
     */
    public void commit() {
        // All pages go into one editor and a single apply; the values come from the screen's
        // arrays, which fetchRanking fills.
        SharedPreferences.Editor record = prefs("rank_record").edit();
        for (int page = 0; page < rankCounts.length; page++) {
            record.putInt("rank" + page, host.screen.rankPositions[page]);
            record.putInt("total" + page, host.screen.rankTotals[page]);
            record.putInt("score" + page, host.screen.rankScores[page]);
        }
        record.apply();
    }

    /**
     * Asks the ranking server for a page on a thread of its own, sending the user name and, with
     * update, the page's score; with retry a failed request is made once more. A failed request
     * finishes unsucceeded with an empty list. Either way the screen's transitionState becomes 1.
     */
    public void requestRanking(final int page, final boolean update, final boolean retry) {
        // Cleared on the calling thread before the worker starts, so the request shows as running
        // at once.
        requestFinished[page] = false;
        // The name and score are read now, on the calling thread, not in the worker.
        final String name = host.userName;
        final int score = host.screen.rankScores[page];
        new Thread(new Runnable() {
            public void run() {
                // The second fetch runs only when retry is set and the first one failed.
                boolean ok = fetchRanking(page, name, update, score) || retry && fetchRanking(page, name, update, score);
                if (!ok) {
                    rankCounts[page] = 0;
                    rankData[page] = new RankRecord[0];
                }
                rankLoaded[page] = ok;
                requestSucceeded[page] = ok;
                requestFinished[page] = true;
                // Set after the flags, so a transitionState of 1 always comes with the page's
                // final data.
                host.screen.transitionState = 1;
            }
        }).start();
    }

    boolean fetchRanking(int page, String name, boolean update, int score) {
        try {
            // Example: page 2, name "a b" and an update with score 900 give
            // "?page=2&name=a+b&score=900".
            URL url = new URL(host.gameData.rankServer + "?page=" + page
                    + "&name=" + URLEncoder.encode(name, "UTF-8") + (update ? "&score=" + score : ""));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Five seconds each for connecting and for reading.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // An error status makes getInputStream throw IOException, and an empty body makes the
            // first readLine null so split throws; both return false.
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                // first line: the sender's rank, the page's total and the sender's score
                String[] head = in.readLine().split(" ");
                ArrayList<RankRecord> records = new ArrayList<>();
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    int tab = line.indexOf('\t');
                    // Each line is score, tab, name: 4500, a tab and abc become a record for abc
                    // with 4500. A line without a tab throws and fails the request.
                    records.add(new RankRecord(line.substring(tab + 1), Integer.parseInt(line.substring(0, tab))));
                }
                // The list is stored before the head is parsed, so a bad head still fails after
                // replacing it; requestRanking then empties the page.
                rankData[page] = records.toArray(new RankRecord[0]);
                rankCounts[page] = records.size();
                // A head of "3 120 4500" means rank 3 of 120 with score 4500.
                host.screen.rankPositions[page] = Integer.parseInt(head[0]);
                host.screen.rankTotals[page] = Integer.parseInt(head[1]);
                host.screen.rankScores[page] = Integer.parseInt(head[2]);
                return true;
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Ends the running dialog or task.
     */
    public void finish() {
        busy = false;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public void openUrl(String url) {
        host.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showMessage(final String title, final String text) {
        // Posted to the UI thread, so code on the GL thread can call it.
        host.activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(host.activity).setTitle(title).setMessage(text).setPositiveButton("OK", null).show();
            }
        });
    }
}
