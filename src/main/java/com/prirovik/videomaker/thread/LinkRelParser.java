/*
 * Turns an HTTP Link header value into a map from each rel name to its target; a null header gives
 * an empty map.
 */
package com.prirovik.videomaker.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkRelParser {
    public static Map<String, String> parseRelLinks(String headerField) {

        Map<String, String> result = new HashMap<String, String>();

        if(headerField != null) {
            // Captures the text inside angle brackets and the word in rel="..." with no r, < or >
            // allowed between them. So <p2>; rel="next" maps next to p2, and a repeated rel keeps
            // its last target.
            String pattern = "<([^>]+?)>[^r<>]+rel=\"([\\w]+)\"";

            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(headerField);

            boolean matchFound = m.find();
            while(matchFound) {
                result.put(m.group(2), m.group(1));

                matchFound = m.find();
            }
        }

        return result;
    }
}
