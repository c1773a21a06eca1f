/*
 * Immutable pair of a web view error code and the failing URL, both set once in the constructor.
 */
package com.dortabex.EventBus;

public class WebViewErrorData {

    private final int errorCode;
    private final String errorUrl;

    public WebViewErrorData(int errorCode, String errorUrl) {
        this.errorCode = errorCode;
        this.errorUrl = errorUrl;
    }

    public String getErrorUrl() {
        return errorUrl;
    }
}
