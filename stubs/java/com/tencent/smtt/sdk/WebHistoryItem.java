/* Stand-in for the X5 web view SDK's WebHistoryItem: one history entry, wrapping the system one. */
package com.tencent.smtt.sdk;

public class WebHistoryItem {
    private final android.webkit.WebHistoryItem mItem;

    WebHistoryItem(android.webkit.WebHistoryItem item) { mItem = item; }

    public String getUrl() { return mItem.getUrl(); }
}
