/* Stand-in for the X5 web view SDK's WebResourceResponse: a response served to the web view instead of its own load. */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {
    private final String mMime, mEncoding, mReason;
    private final int mStatus;
    private final Map<String, String> mHeaders;
    private final InputStream mData;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this(mimeType, encoding, 200, "OK", null, data);
    }

    public WebResourceResponse(String mimeType, String encoding, int status, String reason, Map<String, String> headers, InputStream data) {
        mMime = mimeType; mEncoding = encoding; mStatus = status; mReason = reason; mHeaders = headers; mData = data;
    }

    public String getMimeType() { return mMime; }
    public String getEncoding() { return mEncoding; }
    public int getStatusCode() { return mStatus; }
    public String getReasonPhrase() { return mReason; }
    public Map<String, String> getResponseHeaders() { return mHeaders; }
    public InputStream getData() { return mData; }
}
