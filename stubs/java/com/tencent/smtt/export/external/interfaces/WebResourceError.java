/* Stand-in for the X5 web view SDK's WebResourceError: the error of a failed load. */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();
}
