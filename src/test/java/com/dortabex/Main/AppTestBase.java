/*
 * Test base that owns one local route server per test and points the app's route-server list at
 * it. Its helpers feed page loads through the system web view's client, poll for background work
 * while advancing real time and the looper, and click views. tearDown destroys the activity, stops
 * the server and clears the route-server list, so tests share no state.
 */
package com.dortabex.Main;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dortabex.Util.BaseConstants;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import routeserver.RouteServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the route-server stand-in and X5Activity against it, and waits for the launch. */
public abstract class AppTestBase {

    /**
     * Started as a field, so each test instance gets a fresh server serving files from
     * stubs/server/data.
     */
    protected final RouteServer server = RouteServer.start(new File("stubs/server/data"));
    protected ActivityController<X5Activity> controller;
    protected X5Activity activity;

    protected X5Activity launch(String... mjUrls) {
        // With no arguments the app sees only the local server as its route server.
        BaseConstants.API.MULTI_MJ_URLS = mjUrls.length > 0 ? mjUrls : new String[]{server.url()};
        controller = Robolectric.buildActivity(X5Activity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected X5Activity launchToPage() {
        launch();
        // The web view has a URL once the launch has loaded the first route.
        waitFor(() -> activity.wvWebview.getUrl() != null);
        return activity;
    }

    /** A page load as the renderer reports it through the system web view's client. */
    protected void page(String url, String... resources) {
        android.webkit.WebView web = activity.wvWebview.getSystemWebView();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        // Each resource goes through shouldInterceptRequest between start and finish, as a real
        // load would request it.
        for (String resource : resources) client.shouldInterceptRequest(web, resource);
        client.onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of 20 ms, about 10 seconds, advancing the looper and sleeping so IO
        // threads get real time too.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idleFor(150);
    }

    /** Lets the click buffer (100 ms on an IO thread) hand the click to the main thread. */
    protected static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Steps in 10 ms slices so main-thread tasks posted by background threads run soon after
        // they arrive; the final idle runs anything left.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        BaseConstants.API.MULTI_MJ_URLS = null;
    }
}
