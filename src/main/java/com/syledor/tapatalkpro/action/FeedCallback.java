/*
 * Receives one parsed feed page from FeedLoader. On an unreadable reply every list and the score
 * are null, the unread count is zero and last-page is false.
 */
package com.syledor.tapatalkpro.action;

import com.syledor.tapatalkpro.bean.InterestTag;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.bean.UserBean;

import java.util.ArrayList;

public interface FeedCallback {
    void onFeedLoaded(ArrayList<TapatalkForum> recForums, ArrayList<TapatalkForum> tappaForums,
                      ArrayList<Object> topics, ArrayList<InterestTag> tags, ArrayList<UserBean> recUsers,
                      ArrayList<Object> recGoogleTrending, int unreadCount, String feedScore, boolean isLastPage);
}
