package com.dortabex.Util;

/**
 * Launch switches, public and mutable; each one is read as plain static state.
 */
public class Constants {

    /** "true" for a rented site: pages pass without the keyword check. */
    public static String IS_RENT_SITE = "false";

    /** Launch straight to FORCE_DIRECT_URL instead of the route's first tab. */
    public static boolean IS_FORCE_LAUNCH_TO_LOAD_URL = false;

    /**
     * The page opened when IS_FORCE_LAUNCH_TO_LOAD_URL is true; empty by default.
     */
    public static String FORCE_DIRECT_URL = "";
}
