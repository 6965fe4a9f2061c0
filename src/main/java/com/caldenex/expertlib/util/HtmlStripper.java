/*
 * Turns an HTML fragment into plain text with a series of regex passes.
 */
package com.caldenex.expertlib.util;

import java.util.regex.Pattern;

public final class HtmlStripper {

    public static String strip(String html) {

        // Runs before the try, so null input throws; any whitespace run becomes one space, so
        // "<b>Dr  Li</b>" ends as "\r\nDr Li\r\n" after the tag pass.
        String text = html.replaceAll("\\s{1,}", " ");
        try {
            Pattern tagPattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            text = tagPattern.matcher(text).replaceAll("\r\n");
            Pattern brPattern = Pattern.compile("<br[^>]+>", Pattern.CASE_INSENSITIVE);
            text = brPattern.matcher(text).replaceAll("");
            // removes tags left unclosed
            Pattern openTagPattern = Pattern.compile("<[^>]+", Pattern.CASE_INSENSITIVE);
            text = openTagPattern.matcher(text).replaceAll("");
        } catch (Exception e) {
            System.err.println("Html2Text: " + e.getMessage());
        }

        return text;
    }

}
