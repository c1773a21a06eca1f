package com.dortabex.Main;

import com.tencent.smtt.sdk.WebView;

/**
 * A module that acts on the web view at points of the page flow.
 */
public interface IDelegateAction {

    enum Action {ON_PAGE_FINISH}

    /**
     * Called with the point reached and the web view it concerns.
     */
    void doAction(Action action, WebView webView);
}
