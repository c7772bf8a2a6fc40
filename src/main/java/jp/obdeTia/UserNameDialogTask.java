/*
 * Shows a single-line text dialog filled with the player's current name. OK trims the text, stores
 * it only when something is left, and then redraws the ranking rows. As a Runnable it can be
 * posted to the UI thread, where Android dialogs have to be built.
 */
package jp.obdeTia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The name dialog of the ranking: OK stores a non-empty name; an empty one changes nothing.
 */
class UserNameDialogTask implements Runnable {
    UserNameDialogTask(RankScreen screen) {
        this.screen = screen;
    }

    public void run() {
        final EditText field = new EditText(screen.game.activity);
        field.setSingleLine();
        field.setText(screen.game.userName);
        String title = ActivityHost.isJapanese ? "\u540d\u524d\u3092\u5165\u529b"
                : ActivityHost.isKorean ? "\uc774\ub984\uc744 \uc785\ub825" : "input your name";
        new AlertDialog.Builder(screen.game.activity).setTitle(title).setView(field)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming comes first, so a name made only of spaces counts as empty and
                        // the old name stays.
                        String name = field.getText().toString().trim();
                        if (name.length() != 0) screen.saveData.saveUserName(name);
                        // the own row shows the name too
                        if (screen.rankAdapter != null) screen.rankAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("CANCEL", null).show();
    }

    final RankScreen screen;
}
