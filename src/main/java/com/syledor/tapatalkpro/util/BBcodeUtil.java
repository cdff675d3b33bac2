package com.syledor.tapatalkpro.util;

import java.util.regex.Pattern;

public final class BBcodeUtil {

    /**
     * Capped at seven digits so parseInt cannot overflow; &#12345678; is left as text.
     */
    private static final Pattern ENTITY = Pattern.compile("&#(\\d{1,7});");

    /**
     * Turns HTML numeric entities (&#128512;), as forum text carries emoji, back into characters;
     * a number that is no character stays as it is.
     */
    public static String parseAllEmoji(String text) {
        return text == null ? null : ENTITY.matcher(text).replaceAll(m -> {
            int cp = Integer.parseInt(m.group(1));
            // Above the last code point, &#9999999; for example, the entity text is kept.
            return Character.isValidCodePoint(cp) ? new String(Character.toChars(cp)) : m.group();
        });
    }
}
