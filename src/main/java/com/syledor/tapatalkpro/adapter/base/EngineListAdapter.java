package com.syledor.tapatalkpro.adapter.base;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.syledor.tools.net.forum.EngineCallback;

/**
 * A list adapter of an activity that loads its rows through a TapatalkEngine; refresh() loads
 * them again.
 */
public abstract class EngineListAdapter extends BaseAdapter implements EngineCallback {

    /** Subclasses keep the activity they need themselves. */
    public EngineListAdapter(Activity activity) {
    }

    /**
     * Loads the rows again; subclasses decide when to notify the list.
     */
    public abstract void refresh();

    /**
     * Defaults: the status is ignored, and the adapter never reports itself cancelled or finished.
     */
    @Override
    public void onEngineStatus(boolean result) {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
