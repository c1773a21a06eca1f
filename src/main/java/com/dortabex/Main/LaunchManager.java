/*
 * Keeps one shared set of launch listeners and moves each of them to its next step when a stage
 * reports that it has finished. ReStart leads to checkMj, CheckUpload to initData and InitData to
 * startWebLoad. CheckMj leads to checkMj again while the route has no foot1 title, and to
 * checkUploadData otherwise. The copy-on-write list lets a listener add listeners or clear them
 * during a notice without disturbing the loop in progress.
 */
package com.dortabex.Main;

import com.dortabex.Util.BaseConstants;
import com.dortabex.Util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the launch stages: each finished stage starts the next one on every listener.
 */
public class LaunchManager {

    public enum stageFinish {CheckMj, ReStart, CheckUpload, InitData}

    public interface IHubListener {
        void checkMj();

        void checkUploadData();

        void initData();

        void startWebLoad();
    }

    private static LaunchManager sInstance;
    private final List<IHubListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * The instance is created lazily under the class lock, so concurrent first calls still share
     * one instance.
     */
    public static synchronized LaunchManager getInstance() {
        if (sInstance == null) sInstance = new LaunchManager();
        return sInstance;
    }

    public void addListener(IHubListener listener) {
        // Duplicates are ignored, so a listener that registers twice is not called twice per
        // stage.
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void clearListeners() {
        mListeners.clear();
    }

    public void notifyFinish(stageFinish stage) {
        LogUtil.i("LaunchManager notifyFinish " + stage);
        for (IHubListener listener : mListeners) {
            switch (stage) {
                case ReStart:
                    listener.checkMj();
                    break;
                case CheckMj:
                    // No route yet (first launch, or reset by a reflash): fetch the route list first.
                    if (BaseConstants.mUrlData.getFoot1() == null) listener.checkMj();
                    else listener.checkUploadData();
                    break;
                case CheckUpload:
                    listener.initData();
                    break;
                case InitData:
                    listener.startWebLoad();
                    break;
            }
        }
    }
}
