package com.syledor.tapatalkpro.bean.parser;

import com.syledor.tapatalkpro.bean.Topic;

import org.json.JSONObject;

public final class BlogParser {

    /**
     * A blog post is kept as a Topic; the flag is passed on to TopicParser.
     */
    public static Topic parseBlog(JSONObject json, boolean flag) {
        // No context is passed; TopicParser does not read it.
        return TopicParser.parseTopic(null, json, flag);
    }
}
