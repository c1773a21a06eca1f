/*
 * Robolectric tests of the patch files the app downloads into
 * BaseConstants.PreloadFile.preloadFilePath and serves to the web view. The installed patch
 * version is kept in the appPatchVersion preference, and files that failed to download are listed
 * in downloadPatchErrorList. Further tests cover the snackbar and popup ads opened by a tab
 * switch, cookies carried over a route change, and saving a screenshot after the storage
 * permission is granted.
 */
package com.dortabex.Main;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.webkit.CookieManager;
import android.widget.ImageView;

import com.dortabex.Dialog.AdDialog;
import com.dortabex.EventBus.bridge.BroadcastEvent;
import com.dortabex.R;
import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatchAdsTest extends AppTestBase {

    @Test
    public void newerPatchIsPreloadedAndServed() throws Exception {
        launchToPage();
        // After launch, the patch's app.js is on disk and the version string 20261201 is recorded.
        assertTrue(new File(BaseConstants.PreloadFile.preloadFilePath, "app.js").exists());
        assertEquals("20261201", SharePreferenceUtils.get("appPatchVersion", ""));
        // Overwriting the preloaded index.html shows the page is served from the local file.
        // Intercepting it returns the written text with MIME type text/html.
        Files.write(new File(BaseConstants.PreloadFile.preloadFilePath, "index.html").toPath(), "preloaded".getBytes());
        android.webkit.WebView web = activity.wvWebview.getSystemWebView();
        android.webkit.WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, server.url() + "index.html");
        assertEquals("preloaded", new Scanner(page.getData()).nextLine());
        assertEquals("text/html", page.getMimeType());
    }

    @Test
    public void failedPatchFilesAreRetriedAndMissingFilesResetTheVersion() {
        // The seeded state claims the current version but lists app.js as failed. At launch app.js
        // is fetched again and the list becomes "[]". Because index.html is still absent, the
        // version falls back to "0".
        RuntimeEnvironment.getApplication().getSharedPreferences("dortabex", 0).edit()
                .putString("appPatchVersion", "20261201")
                .putString("downloadPatchErrorList", "[\"" + server.url() + "app.js\"]").commit();
        launchToPage();
        assertTrue(new File(BaseConstants.PreloadFile.preloadFilePath, "app.js").exists());
        assertFalse(new File(BaseConstants.PreloadFile.preloadFilePath, "index.html").exists());
        assertEquals("[]", SharePreferenceUtils.get("downloadPatchErrorList", ""));
        assertEquals("0", SharePreferenceUtils.get("appPatchVersion", ""));
    }

    @Test
    public void tabAdsOpenPopupAndSnackbarThatLoadTheirLinks() {
        launchToPage();
        // The tab switch brings up a snackbar, and its button loads index.html in the web view.
        click(R.id.tv_tab_foot2);
        waitFor(() -> activity.findViewById(R.id.snackbar_btn) != null);
        activity.findViewById(R.id.snackbar_btn).performClick();
        assertEquals(server.url() + "index.html", activity.wvWebview.getUrl());

        // The same switch started an activity whose intent carries the ad image URL as ad_image.
        // The test builds AdDialog from that intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.url() + "ad.png", intent.getStringExtra("ad_image"));
        AdDialog ad = Robolectric.buildActivity(AdDialog.class, intent).setup().get();
        ImageView image = ad.findViewById(R.id.iv_ad);
        // Once the image has a drawable, tapping it finishes the dialog and loads help.html in the
        // main web view.
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        assertTrue(ad.isFinishing());
        assertEquals(server.url() + "help.html", activity.wvWebview.getUrl());
    }

    @Test
    public void routeChangeCarriesCookiesToTheNewHost() {
        launchToPage();
        CookieManager.getInstance().setCookie(server.url(), "sid=42");
        click(R.id.tv_tab_features);
        // Broadcasting EVENT_ChangeRoutes with the second entry of the route list moves to route
        // 2, which is localhost on the same port. The sid=42 cookie set for the first host is then
        // found on the new one.
        EventBus.getDefault().post(new BroadcastEvent<>("EVENT_ChangeRoutes", activity.mMjMgr.getUrlDataList().get(1)));
        String route2 = "http://localhost:" + server.port() + "/";
        page(route2 + "index.html", route2 + "app.js");
        assertTrue(CookieManager.getInstance().getCookie(route2).contains("sid=42"));
    }

    @Test
    public void screenshotAsksForStorageThenSavesAnImage() {
        launchToPage();
        // The first EVENT_SaveScreenShot only asks for storage permission. After
        // WRITE_EXTERNAL_STORAGE is granted, the second one saves exactly one file under
        // Pictures/<package name>.
        EventBus.getDefault().post(new BroadcastEvent<>("EVENT_SaveScreenShot", null));
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().post(new BroadcastEvent<>("EVENT_SaveScreenShot", null));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getPackageName());
        waitFor(() -> dir.list() != null && dir.list().length == 1);
    }
}
