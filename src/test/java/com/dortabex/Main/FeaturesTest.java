/*
 * Robolectric tests of the features and about dialogs against the local route server. They cover
 * the route list's markings and switching, the client IP, and auto-evaluation. That test moves the
 * app from a route marked not the real site to route 2, clears cookies and uploads one trace.
 */
package com.dortabex.Main;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.dortabex.R;
import com.dortabex.Util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeaturesTest extends AppTestBase {

    private Dialog openFeatures() {
        click(R.id.tv_tab_features);
        // getLatestDialog returns the most recently shown dialog, here the one the tab click
        // opened.
        return ShadowDialog.getLatestDialog();
    }

    private TextView row(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void routesDialogListsEvaluatedRoutesAndSwitches() {
        launchToPage();
        RecyclerView rv = openFeatures().findViewById(R.id.rv_features_routes);
        // Waits until three items exist and the third row has been laid out, as the list fills
        // from a background evaluation.
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Route 1", row(rv, 0, R.id.item_routes).getText().toString());
        assertEquals(activity.getColor(R.color.item_routes_using_text), row(rv, 0, R.id.item_routes).getCurrentTextColor());
        assertEquals("Best route", row(rv, 1, R.id.item_routes_suggest).getText().toString());
        assertEquals("Route 3", row(rv, 2, R.id.item_routes).getText().toString());
        assertEquals("Unavailable", row(rv, 2, R.id.item_routes_suggest).getText().toString());
        assertEquals(activity.getColor(R.color.item_routes_errorRoute), row(rv, 2, R.id.item_routes_suggest).getCurrentTextColor());

        row(rv, 1, R.id.item_routes).performClick();
        idleFor(20);
        // The best route in row 1 is route 2, whose first page is the local server's index.html.
        assertEquals("http://localhost:" + server.port() + "/index.html", activity.wvWebview.getUrl());
    }

    @Test
    public void aboutShowsTheClientIp() {
        launchToPage();
        click(R.id.tv_tab_version);
        TextView ip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_about_ip);
        waitFor(() -> ip.getText().toString().equals("IP 127.0.0.1"));
    }

    @Test
    public void autoEvaluationFindsABetterRouteAndClearMovesToIt() {
        launchToPage();
        // Status 442 marks route 1 as not the real site, so evaluation skips its CDN fetch and
        // leaves it unhealthy.
        activity.mMjMgr.setmUrlDataCode(server.url() + "index.html", 442);
        Dialog features = openFeatures();
        features.findViewById(R.id.sw_features_autoSwitch).performClick();
        waitFor(() -> activity.mIsDnsChanged);
        // The switch also saves its state under autoRoutes.
        assertEquals(true, SharePreferenceUtils.get("autoRoutes", false));
        // A cookie set on route 1 lets the test check that clear removes cookies rather than
        // carrying them over.
        CookieManager.getInstance().setCookie(server.url(), "sid=1");

        features.findViewById(R.id.tv_features_clear).performClick();
        String route2 = "http://localhost:" + server.port() + "/index.html";
        waitFor(() -> route2.equals(activity.wvWebview.getUrl()));
        assertNull(CookieManager.getInstance().getCookie(server.url()));
        assertEquals("Start", text(R.id.tv_tab2_foot1));
        assertTrue(visible(activity.llFoot2));

        // A page load with one resource on the new route is what produces the trace upload.
        page(route2, "http://localhost:" + server.port() + "/app.js");
        waitFor(() -> server.traces().size() == 1);
        assertTrue(server.traces().get(0).contains("localhost"));
    }
}
