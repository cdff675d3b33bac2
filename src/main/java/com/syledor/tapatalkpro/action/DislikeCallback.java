/*
 * Receives the result of a dislike-list load; the list is null when the load failed.
 */
package com.syledor.tapatalkpro.action;

import com.syledor.tapatalkpro.bean.DislikeItem;

import java.util.ArrayList;

public interface DislikeCallback {
    void onDislikesLoaded(ArrayList<DislikeItem> items);
}
