package com.syledor.tapatalkpro.util.tk;

import com.syledor.tapatalkpro.bean.ForumStatus;

/**
 * Text made ready for a forum to store.
 */
public final class ForumStatusHelper {

    /**
     * Characters beyond the Basic Multilingual Plane, such as emoji, become HTML numeric entities;
     * null becomes "".
     */
    public static String prepareText(ForumStatus forumStatus, String text) {
        StringBuilder prepared = new StringBuilder();
        if (text != null) {
            text.codePoints().forEach(c -> {
                if (Character.isSupplementaryCodePoint(c)) {
                    // U+1F600 becomes &#128512;, which BBcodeUtil.parseAllEmoji turns back into
                    // the emoji.
                    prepared.append("&#").append(c).append(';');
                } else {
                    prepared.appendCodePoint(c);
                }
            });
        }
        return prepared.toString();
    }
}
