/*
 * Runnable entry points that print what the screens show instead of asserting it, so their output
 * is read from standard out. start() reports either the error code and status or the loaded URL
 * and footer labels. aqi() prints the air-quality table before and after one tap on the
 * previous-day button.
 */
package com.dortabex.Main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.tools.aqi.AqiFenActivity;
import com.dortabex.R;
import com.dortabex.Util.BaseConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import routeserver.RouteServer;

/**
 * The start: serves the route-server stand-in's data folder (-DrouteData=DIR, default
 * stubs/server/data) on a free local port, points the app's route-server setting at it, launches
 * X5Activity under Robolectric and prints what the screen shows; aqi() starts the air-quality screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() {
        // The default data path is relative, so it resolves only when the working directory holds
        // the stubs folder; -DrouteData overrides it.
        RouteServer server = RouteServer.start(new File(System.getProperty("routeData", "stubs/server/data")));
        // This runs before the activity is built, so the app's route-server list holds just this
        // server when start-up reads it.
        BaseConstants.API.MULTI_MJ_URLS = new String[]{server.url()};
        System.out.println("route server: " + server.url());
        ActivityController<X5Activity> controller = Robolectric.buildActivity(X5Activity.class).setup();
        X5Activity activity = controller.get();
        // Start-up ends in one of two ways, a page URL or the visible error layout, and the wait
        // covers both.
        AppTestBase.waitFor(() -> activity.wvWebview.getUrl() != null || activity.llErrorlayout.getVisibility() == View.VISIBLE);
        System.out.println("loading text: " + ((TextView) activity.findViewById(R.id.tv_loading_misstext)).getText());
        if (activity.llErrorlayout.getVisibility() == View.VISIBLE) {
            System.out.println("error: " + ((TextView) activity.findViewById(R.id.tv_errorlayout_code)).getText()
                    + " " + ((TextView) activity.findViewById(R.id.tv_errorlayout_status)).getText());
        } else {
            System.out.println("web view loaded: " + activity.wvWebview.getUrl());
            // Whichever footer is visible is printed, llFoot or else llFoot2. Each child is cast
            // to TextView, so a child of another type would throw ClassCastException.
            ViewGroup footer = (ViewGroup) (activity.llFoot.getVisibility() == View.VISIBLE ? activity.llFoot : activity.llFoot2);
            StringBuilder tabs = new StringBuilder();
            for (int i = 0; i < footer.getChildCount(); i++) tabs.append("[").append(((TextView) footer.getChildAt(i)).getText()).append("] ");
            System.out.println("footer: " + tabs);
        }
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The air-quality screen: prints the newest date with its rows, then the day before. */
    @Test
    public void aqi() {
        ActivityController<AqiFenActivity> controller = Robolectric.buildActivity(AqiFenActivity.class).setup();
        AqiFenActivity activity = controller.get();
        printAqi(activity);
        activity.findViewById(com.alretec.tools.R.id.tv_pre).performClick();
        printAqi(activity);
        controller.pause().stop().destroy();
    }

    /**
     * Prints the date line, then every child of the table view as one row. Each child is cast to
     * TextView.
     */
    private static void printAqi(AqiFenActivity activity) {
        System.out.println("date: " + ((TextView) activity.findViewById(com.alretec.tools.R.id.tv_newDate)).getText());
        ViewGroup table = activity.findViewById(com.alretec.tools.R.id.table);
        for (int i = 0; i < table.getChildCount(); i++) System.out.println(((TextView) table.getChildAt(i)).getText());
    }
}
