/*
 * Fills the routes adapter with the current route ahead of the others, draws the screen view into
 * a bitmap, and saves a bitmap as a JPEG in an app-named folder under the public Pictures
 * directory. Saving reports the outcome with a toast and asks the media scanner to index a saved
 * file.
 */
package com.dortabex.Main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.dortabex.R;
import com.dortabex.Util.LogUtil;
import com.dortabex.Util.ViewUtil;
import com.dortabex.api.response.UrlData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainPresenter {

    private final RoutesAdapter mRoutesAdapter;
    private final View mScreenView;

    public MainPresenter(RoutesAdapter routesAdapter, View screenView) {
        mRoutesAdapter = routesAdapter;
        mScreenView = screenView;
    }

    /**
     * Shows the current route first, then the others in the given order.
     */
    public void setRoutesList(UrlData current, List<UrlData> list, boolean isEvaluate) {
        List<UrlData> routes = new ArrayList<>();
        routes.add(current);
        for (UrlData data : list) {
            // Routes are compared by foot1_url, so the current route appears only once. Example:
            // current A with the list [B, A, C] gives [A, B, C].
            if (!TextUtils.equals(data.getFoot1_url(), current.getFoot1_url())) routes.add(data);
        }
        mRoutesAdapter.setList(routes, isEvaluate);
        mRoutesAdapter.notifyDataSetChanged();
    }

    public Bitmap getScreenShot() {
        // The view must already be laid out, since a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(mScreenView.getWidth(), mScreenView.getHeight(), Bitmap.Config.ARGB_8888);
        mScreenView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        dir.mkdirs();
        // The millisecond time in the name keeps each save in a separate file.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is compressed as a JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.i("saveImageToGallery error = " + e);
            ViewUtil.toast(context.getString(R.string.screenshot_failed));
            return;
        }
        // The scan runs only after a successful write, because the catch block returns early; it
        // lets gallery apps see the new image.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        ViewUtil.toast(context.getString(R.string.screenshot_saved, file.getPath()));
    }
}
