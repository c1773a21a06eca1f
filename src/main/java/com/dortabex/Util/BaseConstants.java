package com.dortabex.Util;

import com.dortabex.api.response.UrlData;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state shared by every screen, read and written without locking.
 */
public class BaseConstants {

    /** The route in use, its 1-based number in the route list, and the route server's number. */
    public static UrlData mUrlData = new UrlData();
    public static String mUrlOrder = "1";
    /**
     * mMjOrder is a 1-based position in MULTI_MJ_URLS: "1" is the first server.
     */
    public static String mMjOrder = "1";

    public static class AppInfo {
        /**
         * "0" means no patch is downloaded; checkMaintainWebRes resets it to this when the files
         * are missing.
         */
        public static String APP_PATCHVERSION = "0";
        public static boolean IS_USE_NEW_FOOT_LAYOUT = false;
        public static boolean IS_DEBUG_ENABLED = false;
        public static boolean mIsCDNUsable = false;
    }

    public static class API {
        /** Route servers, best first; set from the mj_urls setting when the app starts. */
        public static String[] MULTI_MJ_URLS;
        /** Base URL for calls that carry their own full URL. */
        public static final String DUMMY_URL = "http://localhost/";
    }

    public static class Keyword {
        /** A page whose loads contain either keyword is the real site. */
        public static String AllPassWebKeyword = "";
        public static String AllPassWebKeyword2 = "";
        /** Payment keywords: such URLs open outside the app. */
        public static List<String> keywords = new ArrayList<>();
    }

    public static class PreloadFile {
        public static String appPatchUrl = "";
        public static final String appConfig = "app_config.txt";
        /** The patch config lists its files under dist/; they are fetched from the route host. */
        public static final String downloadResource = "dist/";
        public static final String dist = "dist/";
        /**
         * Set by CoreActivity.onCreate to the preload folder under the app's files directory.
         */
        public static String preloadFilePath = "";
        public static final String indexHtml = "index.html";
        public static ArrayList<String> downloadErrorList = new ArrayList<>();
    }
}
