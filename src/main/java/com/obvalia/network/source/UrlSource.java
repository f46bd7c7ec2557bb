/*
 * A cursor over a fixed list of URLs: callers take next, report failures with markFailed, and take
 * next again until it returns null.
 */
package com.obvalia.network.source;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One media URL and its mirrors, in order; failed ones are skipped.
 */
public class UrlSource {
    private final List<String> urls;
    private final Set<String> failed = new LinkedHashSet<>();

    public UrlSource(List<String> urls) {
        this.urls = urls;
    }

    /**
     * The reason is not stored. Marking a URL twice, or marking one not in the list, changes
     * nothing for next.
     */
    public void markFailed(String url, String reason) {
        failed.add(url);
    }

    public boolean hasNext() {
        // Scans the whole list, as next does.
        return next() != null;
    }

    /**
     * The first URL not yet marked failed, or null.
     */
    public String next() {
        for (String url : urls) {
            if (!failed.contains(url)) {
                return url;
            }
        }
        return null;
    }
}
