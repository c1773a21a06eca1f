/* Stand-in for the X5 web view SDK's SslError: the certificate error handed to onReceivedSslError. */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
