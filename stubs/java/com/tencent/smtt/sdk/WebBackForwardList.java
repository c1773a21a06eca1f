/* Stand-in for the X5 web view SDK's WebBackForwardList: the history list, wrapping the system one. */
package com.tencent.smtt.sdk;

public class WebBackForwardList {
    private final android.webkit.WebBackForwardList mList;

    WebBackForwardList(android.webkit.WebBackForwardList list) { mList = list; }

    public int getSize() { return mList.getSize(); }

    public WebHistoryItem getItemAtIndex(int index) {
        android.webkit.WebHistoryItem item = mList.getItemAtIndex(index);
        return item == null ? null : new WebHistoryItem(item);
    }
}
