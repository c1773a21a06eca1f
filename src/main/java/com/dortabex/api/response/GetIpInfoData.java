/*
 * JSON response holding the client IP; empty when the field is absent.
 */
package com.dortabex.api.response;

public class GetIpInfoData {

    private String ip = "";

    public String getIp() {
        return ip;
    }
}
