/*
 * Downloads patch files into the preload folder off the main thread, deletes files and guesses a
 * file's MIME type. downloadFile runs every download on an IO thread and stores the failed URLs as
 * JSON in preferences. It then tells LaunchManager on the main thread that the CheckUpload stage
 * is finished. download streams each response body to disk and turns any failure into false.
 */
package com.dortabex.Util.File;

import android.webkit.MimeTypeMap;

import com.dortabex.Main.LaunchManager;
import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.LogUtil;
import com.dortabex.Util.SharePreferenceUtils;
import com.dortabex.Util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtil {

    /**
     * One client shared by every download.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Downloads each URL into the preload folder under the URL's path, saves the failed ones as
     * downloadPatchErrorList, then finishes the CheckUpload stage on the main thread.
     */
    public static void downloadFile(ArrayList<String> urls) {
        Observable.fromCallable(() -> {
            ArrayList<String> errorList = new ArrayList<>();
            for (String url : urls) {
                // A failure only adds the URL to the list, and the loop goes on with the rest, so
                // one bad file doesn't stop the batch.
                if (!download(url)) errorList.add(url);
            }
            // Saved even when the list is empty, so each run replaces the previous run's failure
            // list.
            SharePreferenceUtils.put("downloadPatchErrorList", Utils.toJson(errorList));
            LogUtil.i("fileDownload errors = " + errorList.size());
            return errorList;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorList -> LaunchManager.getInstance().notifyFinish(LaunchManager.stageFinish.CheckUpload));
    }

    private static boolean download(String url) {
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) return false;
            File file = new File(BaseConstants.PreloadFile.preloadFilePath + new URL(url).getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            LogUtil.i("fileDownload failed " + url + ": " + e);
            return false;
        }
    }

    public static String getMimeType(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // Falls back to the JDK's name-based guess when Android knows no type for the extension;
        // the result can still be null.
        return type != null ? type : URLConnection.guessContentTypeFromName(file.getName());
    }
}
