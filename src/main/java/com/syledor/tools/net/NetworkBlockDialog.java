/*
 * Shows a one-button warning dialog when NetworkUtils reports the network as blocked, limited by a
 * timestamp kept in the app's shared preferences. showBlockDialog reads the last show time and
 * returns early when the network is not blocked. When more than the interval has passed, it builds
 * and shows the dialog and then stores the current time. A null context falls back to the
 * application context.
 */
package com.syledor.tools.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.util.PreferenceHelper;
import com.syledor.tapatalkpro.view.TtfTypeTextView;
import com.tapatalk.lxforumscomboard.R;

public final class NetworkBlockDialog {
    /**
     * Public so callers can reach the shown dialog; it stays null until showBlockDialog builds
     * one.
     */
    public AlertDialog dialog = null;
    private Context  context   = null;
    private SharedPreferences prefs;

    public NetworkBlockDialog(Context context) {
        this.context = context == null ? TapatalkApp.getInstance().getApplicationContext() : context;
    }

    public final void showBlockDialog(boolean showTodayNoLongerShow) {
        prefs = PreferenceHelper.getPreferences(context);
        // Zero when nothing has been saved, so the first blocked check always passes the interval
        // test: the current time is far more than 48 hours after epoch zero.
        long firstShowTime = prefs.getLong(PreferenceHelper.NETWORK_BLOCK_DIALOG_TIME, 0);
        long now = System.currentTimeMillis();

        // The preference read happens before this check, but nothing is written unless the network
        // is blocked.
        if (!NetworkUtils.isNetworkBlocked(context))
            return;

        // show at most once every 48 hours
        if (now - firstShowTime > 172800000L) {
            try {
                dialog = new AlertDialog.Builder(context).create();
                LayoutInflater inflater = LayoutInflater.from(context);
                View contentView = inflater.inflate(R.layout.dialog_network_block, null);
                contentView.findViewById(R.id.title);
                TtfTypeTextView okButton = (TtfTypeTextView) contentView.findViewById(R.id.positive_btn);
                dialog.setView(contentView);
                // The button only dismisses; the stored time, not the button, is what holds back
                // later dialogs.
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // The time is saved only once the dialog shows, so a failure to build or show it
                // (such as on the application context) suppresses nothing.
                prefs.edit().putLong(PreferenceHelper.NETWORK_BLOCK_DIALOG_TIME, now).commit();
            } catch (Exception e) {
                // Exceptions from inflating, casting the button or showing are printed and
                // swallowed, so callers never see them.
                e.printStackTrace();
            }
        }
    }
}
