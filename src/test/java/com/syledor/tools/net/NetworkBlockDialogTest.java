/*
 * Checks that NetworkBlockDialog shows its dialog only when the active network reports the BLOCKED
 * detailed state, and at most once in 48 hours. The time of the last showing is kept in the shared
 * preferences under NETWORK_BLOCK_DIALOG_TIME, so successive showWith calls in one test see each
 * other's effect.
 */
package com.syledor.tools.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syledor.tapatalkpro.util.PreferenceHelper;
import com.syledor.tools.activity.ActivityContext;
import com.tapatalk.lxforumscomboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkBlockDialogTest {

    private final Activity activity = Robolectric.buildActivity(ActivityContext.class).setup().get();

    private NetworkBlockDialog showWith(NetworkInfo.DetailedState state) {
        // A null state leaves no active network; otherwise an available Wi-Fi NetworkInfo with
        // coarse state DISCONNECTED is used, so only the detailed state varies between cases.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(state == null ? null
                : ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NetworkBlockDialog blockDialog = new NetworkBlockDialog(activity);
        blockDialog.showBlockDialog(true);
        return blockDialog;
    }

    @Test
    public void showsWhenBlockedAndItsButtonDismisses() {
        NetworkBlockDialog blockDialog = showWith(NetworkInfo.DetailedState.BLOCKED);
        assertTrue(blockDialog.dialog.isShowing());
        blockDialog.dialog.findViewById(R.id.positive_btn).performClick();
        assertFalse(blockDialog.dialog.isShowing());
    }

    @Test
    public void onlyWhenBlockedAndAtMostOnceIn48Hours() {
        showWith(NetworkInfo.DetailedState.CONNECTED);
        showWith(null);
        assertNull(ShadowDialog.getLatestDialog());
        // Neither case records a showing time, so a later block is not held back.
        assertFalse(PreferenceHelper.getPreferences(activity).contains(PreferenceHelper.NETWORK_BLOCK_DIALOG_TIME));

        showWith(NetworkInfo.DetailedState.BLOCKED);
        // A second block within 48 hours leaves the dialog field null: no dialog is made.
        assertNull(showWith(NetworkInfo.DetailedState.BLOCKED).dialog);
        // Backdating by 49 hours, 176,400,000 ms, puts the last showing just past the 48-hour
        // window of 172,800,000 ms.
        PreferenceHelper.getPreferences(activity).edit().putLong(PreferenceHelper.NETWORK_BLOCK_DIALOG_TIME,
                System.currentTimeMillis() - 49 * 3600000L).commit();
        assertTrue(showWith(NetworkInfo.DetailedState.BLOCKED).dialog.isShowing());
    }
}
