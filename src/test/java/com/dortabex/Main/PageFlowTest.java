/*
 * Robolectric tests of the web screen once a route is chosen. They cover which layout shows after
 * a page loads, the dialog shown between tab switches, and the alert offering another route when a
 * page loads without app.js. They also cover the error layout and its reload button, links opened
 * outside the web view, and when the client answers requests itself instead of letting the web
 * view fetch them.
 */
package com.dortabex.Main;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.dortabex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageFlowTest extends AppTestBase {

    @Test
    public void realSitePageShowsTheWebLayout() {
        launchToPage();
        // With the page and app.js both loaded, the loading, error and progress views are hidden
        // and only the web layout shows.
        page(server.url() + "index.html", server.url() + "app.js");
        assertFalse(visible(activity.llLoadinglayout));
        assertFalse(visible(activity.llErrorlayout));
        assertFalse(visible(activity.zpWebloadingProgressBar));
        assertTrue(visible(activity.clWeblayout));

        // A tab switch shows a dialog, which stays up until the next page and its app.js have
        // finished loading.
        click(R.id.tv_tab_foot2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page(server.url() + "news.html", server.url() + "app.js");
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
    }

    @Test
    public void pageWithoutPassKeywordOffersTheBestRoute() {
        launchToPage();
        page(server.url() + "index.html");
        // Without app.js the app raises an alert. Its positive button moves to the route reached
        // through localhost on the same port, so the host in the URL changes while the path stays
        // index.html.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(50);
        assertEquals("http://localhost:" + server.port() + "/index.html", activity.wvWebview.getUrl());
    }

    @Test
    public void pageErrorShowsErrorLayoutAndReflashRelaunches() {
        launchToPage();
        click(R.id.tv_tab_foot2);
        String url = "http://route3.invalid/news.html";
        // The client callbacks are called by hand. Code -2 is WebViewClient.ERROR_HOST_LOOKUP, and
        // the .invalid host never resolves.
        WebViewClient client = shadowOf(activity.wvWebview.getSystemWebView()).getWebViewClient();
        client.onPageStarted(activity.wvWebview.getSystemWebView(), url, null);
        client.onReceivedError(activity.wvWebview.getSystemWebView(), -2, "host lookup", url);
        waitFor(() -> visible(activity.llErrorlayout));
        // A failed page gives status B1-1-404, unlike the A2-1-404 of a failed route lookup,
        // though both show code E201.
        assertEquals("E201", text(R.id.tv_errorlayout_code));
        assertEquals("B1-1-404", text(R.id.tv_errorlayout_status));

        // The reload button starts over from the first route, so the web view returns to
        // index.html on the test server.
        click(R.id.tv_errorlayout_reflash);
        waitFor(() -> (server.url() + "index.html").equals(activity.wvWebview.getUrl()));
    }

    @Test
    public void linksOpenInTheWebViewOrOutsideForPayments() {
        launchToPage();
        WebViewClient client = shadowOf(activity.wvWebview.getSystemWebView()).getWebViewClient();
        // A URL whose path holds the first entry of the keyword list is taken over: the call
        // returns true and an ACTION_VIEW activity is started instead.
        assertTrue(client.shouldOverrideUrlLoading(activity.wvWebview.getSystemWebView(), "https://pay.example/alipay/1"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A same-site link stays in the web view and starts no outside activity. Only that outcome
        // is checked, not the return value.
        client.shouldOverrideUrlLoading(activity.wvWebview.getSystemWebView(), server.url() + "help.html");
        idleFor(20);
        assertEquals(server.url() + "help.html", activity.wvWebview.getUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void requestsGoThroughTheCacheUnlessAlignedOnline() {
        launchToPage();
        WebViewClient client = shadowOf(activity.wvWebview.getSystemWebView()).getWebViewClient();
        // A non-null response means the client serves ad.png itself. After setIsAlignOnline(true)
        // it returns null for both the image and the page, which leaves the web view to fetch them
        // from the network.
        assertNotNull(client.shouldInterceptRequest(activity.wvWebview.getSystemWebView(), server.url() + "ad.png"));
        activity.mWvClient.setIsAlignOnline(true);
        assertNull(client.shouldInterceptRequest(activity.wvWebview.getSystemWebView(), server.url() + "ad.png"));
        assertNull(client.shouldInterceptRequest(activity.wvWebview.getSystemWebView(), server.url() + "index.html"));
    }
}
