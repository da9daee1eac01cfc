/*
 * Gives icon-URL fetchers a shared Handler for posting results and a static regex helper that
 * pulls URLs out of page text.
 */
package maptile;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host of the icon-URL fetchers (IconUrlFetcher): the handler their results are posted on, and the
 * URL extraction they use on a fetched page.
 */
public class IconUrlFetchHost {
    public final Handler handler;

    public IconUrlFetchHost(Handler handler) {
        this.handler = handler;
    }

    /** Every match of pattern in data, in order (group 1 when the pattern has a group). */
    public static List<String> extractUrls(String pattern, String data) {
        List<String> urls = new ArrayList<>();
        // The pattern is compiled on each call, and a malformed one throws PatternSyntaxException;
        // group 1 is null for a match where that group took no part.
        Matcher matcher = Pattern.compile(pattern).matcher(data);
        while (matcher.find()) {
            urls.add(matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
        }
        return urls;
    }
}
