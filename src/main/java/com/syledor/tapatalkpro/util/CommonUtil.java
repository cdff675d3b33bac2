/*
 * Helpers for text, forum avatar URLs and the app's info and configuration; the last two go
 * through TapatalkApp's instance, so they work only after its onCreate has run.
 */
package com.syledor.tapatalkpro.util;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;

import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.bean.ForumStatus;

import java.nio.charset.StandardCharsets;

public final class CommonUtil {

    /**
     * Null and "" both count as empty; whitespace does not.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The text as UTF-8; null gives null.
     */
    public static byte[] getBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The forum's avatar address for a user, under the forum's URL.
     */
    public static String getAvatarUrl(ForumStatus forumStatus, String userid) {
        // getUrl() already applies the http fallback; e.g. a forum URL ending in /board and user
        // 42 give .../board/mobiquo/avatar.php?user_id=42.
        return forumStatus.getUrl() + "/mobiquo/avatar.php?user_id=" + userid;
    }

    public static ApplicationInfo getAppConfig() {
        return TapatalkApp.getAppContext().getApplicationInfo();
    }

    public static Configuration getCurrentConfig() {
        return TapatalkApp.getAppContext().getResources().getConfiguration();
    }
}
