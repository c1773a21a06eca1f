/* Stand-in for the X5 web view SDK's SslErrorHandler: lets the client abort a load with a certificate error. */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
