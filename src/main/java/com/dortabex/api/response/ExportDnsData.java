package com.dortabex.api.response;

/**
 * The DNS resolver address the route server saw the app's lookups come from.
 */
public class ExportDnsData {

    /**
     * Stays "" when the reply has no ip, since Gson keeps the field's initial value.
     */
    private String ip = "";
}
