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
            // Flag 2 is Pattern.CASE_INSENSITIVE.
            Pattern tagPattern = Pattern.compile("<[^>]+>", 2);
            t = tagPattern.matcher(t).replaceAll("\r\n");
            Pattern brPattern = Pattern.compile("<br[^>]+>", 2);
            t = brPattern.matcher(t).replaceAll("");
            // removes tags left unclosed
            Pattern openTagPattern = Pattern.compile("<[^>]+", 2);
            t = openTagPattern.matcher(t).replaceAll("");
        } catch (Exception e) {
            System.err.println("Html2Text: " + e.getMessage());
        }

        return t;
    }

}
