package com.caldenex.expertlib.util;

import java.util.regex.Pattern;

public final class HtmlStripper {

    /**
     * Order matters. Whitespace runs become one space, each complete tag becomes CRLF, and then an
     * unclosed trailing "<..." is dropped. For example, "a  <i>x<b" becomes "a \r\nx".
     */
    public static String strip(String html) {

        // This runs outside the try, so a null html throws to the caller instead of being caught.
        String t = html.replaceAll("\\s{1,}", " ");
        try {
            Pattern tagPattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            t = tagPattern.matcher(t).replaceAll("\r\n");
            Pattern brPattern = Pattern.compile("<br[^>]+>", Pattern.CASE_INSENSITIVE);
            t = brPattern.matcher(t).replaceAll("");
            // removes tags left unclosed
            Pattern openTagPattern = Pattern.compile("<[^>]+", Pattern.CASE_INSENSITIVE);
            t = openTagPattern.matcher(t).replaceAll("");
        } catch (Exception e) {
            System.err.println("Html2Text: " + e.getMessage());
        }

        return t;
    }

}
