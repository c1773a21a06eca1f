/*
 * Robolectric tests of how the app picks its route at start-up. Each test launches X5Activity
 * through the shared test base against a local route server. It then checks which page the web
 * view opens, the footer tab labels, the route order that was recorded, any update offer, and what
 * the error layout shows when no route server answers.
 */
package com.dortabex.Main;

import android.app.AlertDialog;
import android.view.View;

import com.dortabex.R;
import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void launchLoadsFirstRouteWithItsFooter() {
        launchToPage();
        String host = server.url();
        assertEquals(host + "index.html", activity.wvWebview.getUrl());
        assertEquals(activity.getString(R.string.loading_miss_text4), text(R.id.tv_loading_misstext));
        assertEquals("Home", text(R.id.tv_tab_foot1));
        assertEquals("Help", text(R.id.tv_tab_foot3));
        assertTrue(visible(activity.llFoot));
        // The chosen route's order is stored twice, in BaseConstants.mMjOrder and in the mUrlOrder
        // preference, and it counts from 1. Here the first route answered, so both hold "1".
        assertEquals("1", BaseConstants.mMjOrder);
        assertEquals("1", SharePreferenceUtils.get("mUrlOrder", ""));
        assertEquals("alipay", BaseConstants.Keyword.keywords.get(0));

        // The second footer tab loads news.html on the same host that served index.html.
        click(R.id.tv_tab_foot2);
        assertEquals(host + "news.html", activity.wvWebview.getUrl());
    }

    @Test
    public void savedRouteStartsAtOnceAndOffersANewerApp() {
        // A saved mjList in the dortabex preferences is used before any route server is asked, so
        // its footer label and help.html come from this entry. Its app_version and app_url lead to
        // an alert whose positive button starts an activity with the APK URL as its data.
        RuntimeEnvironment.getApplication().getSharedPreferences("dortabex", 0).edit().putString("mjList",
                "[{foot1:'Saved',foot1_url:'" + server.url() + "help.html',app_version:'2.0',app_url:'" + server.url() + "app.apk'}]").commit();
        launchToPage();
        assertEquals(server.url() + "help.html", activity.wvWebview.getUrl());
        assertEquals("Saved", text(R.id.tv_tab_foot1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(server.url() + "app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void failingRouteServerFallsBackToTheNext() {
        // Nothing is expected to listen on loopback port 1, so the first route server fails. The
        // app moves to the second one and records order "2".
        launch("http://127.0.0.1:1/", server.url());
        waitFor(() -> activity.wvWebview.getUrl() != null);
        assertEquals("2", BaseConstants.mMjOrder);
    }

    @Test
    public void allRouteServersFailingShowTheErrorLayout() {
        // When both route servers fail, the screen ends on the error layout with code E201 and
        // status A2-1-404, and the loading layout is gone.
        launch("http://127.0.0.1:1/", "http://127.0.0.1:1/mj/");
        waitFor(() -> visible(activity.llErrorlayout));
        assertEquals("E201", text(R.id.tv_errorlayout_code));
        assertEquals("A2-1-404", text(R.id.tv_errorlayout_status));
        assertEquals(View.GONE, activity.llLoadinglayout.getVisibility());
    }
}
