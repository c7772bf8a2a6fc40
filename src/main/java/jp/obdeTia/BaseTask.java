/*
 * Runs a three-way choice as an AlertDialog on the UI thread. start records the host, sets the
 * store's busy flag and posts run. Each way out plays its own sound, calls the matching abstract
 * callback and then clears busy through StatsStore.finish. Subclasses supply only execute, onRetry
 * and onCancel.
 */
package jp.obdeTia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.SoundPool;

/**
 * A task that runs as a dialog titled finishDialogTitle with finishDialogLabel: OK runs execute(),
 * RETRY onRetry() and CANCEL (or the back key) onCancel(), each with its sound (sound1, sound2,
 * sound3: raw resources). saveData.busy is set while it shows.
 */
public abstract class BaseTask implements Runnable {
    public BaseTask(String sound1, String sound2, String sound3, String finishDialogTitle, String finishDialogLabel) {
        this.sounds = new String[] { sound1, sound2, sound3 };
        this.finishDialogTitle = finishDialogTitle;
        this.finishDialogLabel = finishDialogLabel;
    }

    public abstract void execute();

    public abstract void onCancel();

    public abstract void onRetry();

    /**
     * Shows the dialog on the UI thread; the caller may be on the GL thread.
     */
    public void start(ActivityHost host) {
        // busy is set before posting, so the caller sees it at once, while the dialog itself
        // appears later on the UI thread.
        this.host = host;
        host.saveData.busy = true;
        host.activity.runOnUiThread(this);
    }

    public void run() {
        Context context = host.activity;
        // A new pool for each dialog with a single stream, so only one of the sounds plays at a
        // time.
        final SoundPool pool = new SoundPool.Builder().setMaxStreams(1).build();
        final int[] soundIds = new int[3];
        for (int i = 0; i < 3; i++) soundIds[i] = pool.load(context, AdSettings.id(context, sounds[i], "raw"), 1);
        new AlertDialog.Builder(context).setTitle(finishDialogTitle).setMessage(finishDialogLabel)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pool.play(soundIds[0], 1, 1, 0, 0, 1);
                        execute();
                        // Each way out clears busy through finish, after the task's own callback.
                        host.saveData.finish();
                    }
                })
                .setNeutralButton("RETRY", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pool.play(soundIds[1], 1, 1, 0, 0, 1);
                        onRetry();
                        host.saveData.finish();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // CANCEL only cancels the dialog, which runs the OnCancelListener below,
                        // so the button and the back key share one path.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        pool.play(soundIds[2], 1, 1, 0, 0, 1);
                        // Qualified with BaseTask.this because a bare onCancel here would name the
                        // listener's own method.
                        BaseTask.this.onCancel();
                        host.saveData.finish();
                    }
                })
                .show();
    }

    final String[] sounds;
    final String finishDialogTitle;
    final String finishDialogLabel;
    ActivityHost host;
}
