package com.dortabex.EventBus;

/**
 * A footer tab's ad settings from the route: a popup image with its link, and a snackbar.
 */
public class SetUrlEventBus {

    /**
     * A field missing from the route JSON keeps its empty default. setAdEvent uses a fresh
     * instance when a tab has no ad at all.
     */
    private String popup_image = "";
    private String popup_url = "";
    private String pagename = "";
    private String snackbar_msg = "";
    private String snackbar_btn = "";
    private String snackbar_url = "";

    public String getPopup_image() {
        return popup_image;
    }

    public String getPopup_url() {
        return popup_url;
    }

    public String getPagename() {
        return pagename;
    }

    public String getSnackbar_msg() {
        return snackbar_msg;
    }

    public String getSnackbar_btn() {
        return snackbar_btn;
    }

    public String getSnackbar_url() {
        return snackbar_url;
    }
}
