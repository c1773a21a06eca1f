/*
 * Finds the name of the running process and asks the system to kill the background processes of
 * other packages, then reports which of those packages no longer appear. Before Android N the
 * candidate packages come from the AndroidProcesses library's list of running app processes. From
 * N on they come from usage stats of the last ten minutes, and nothing is killed unless
 * hasUsageStatesEnable finds such stats. In both paths a second snapshot taken after the kills
 * removes any package still seen, so the returned set holds only packages that vanished.
 * getCurrentProcessName supplies the name used to spare the caller's own process before N.
 */
package com.dortabex.Util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProcessUtil {

    /**
     * 获取当前进程的ProcessName
     */
    public static String getCurrentProcessName(Context pContext) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) pContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process by matching its pid against the system's list of running app
        // processes.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Reached when no listed process has this pid.
        return "";

    }

    /**
     * 关闭所有后台进程
     *
     * @return 已关闭且不再运行的进程包名集
     */
    @RequiresPermission(Manifest.permission.KILL_BACKGROUND_PROCESSES)
    public static Set<String> killAllBackgroundProcesses(Context context) {
        // Package names are collected as they are killed. A set is used, so a package with several
        // processes is recorded once.
        Set<String> hideKillProcesses = new HashSet<>();

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();

            // Only a process whose full name equals the caller's process name is skipped.
            String curProcessName = getCurrentProcessName(context);

            for (AndroidAppProcess process : processes) {
                if (TextUtils.equals(process.name, curProcessName)) {
                    continue;
                }
                // The call does not report whether the package stopped, so the set is filtered
                // afterwards.
                mActivityManager.killBackgroundProcesses(process.getPackageName());
                hideKillProcesses.add(process.getPackageName());
            }

            // 校验是否关闭
            List<AndroidAppProcess> miaomiaojiProcessInfos = AndroidProcesses.getRunningAppProcesses();

            // Any package still present in a fresh snapshot is dropped. For example, if A and B
            // are killed and B is running again, the result is {A}.
            for (AndroidAppProcess processInfo : miaomiaojiProcessInfos) {
                hideKillProcesses.remove(processInfo.getPackageName());
            }


        } else {
            // for android7.0
            if (hasUsageStatesEnable(context)) {

                // Reached only when usage stats are available; otherwise the empty set is
                // returned. The window is the last 10 * 60 * 1000 = 600,000 ms, the same span
                // hasUsageStatesEnable checks.
                long ts = System.currentTimeMillis();
                UsageStatsManager mUsageStatsManager =
                        (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                List<UsageStats> usageStats =
                        mUsageStatsManager.queryUsageStats(
                                UsageStatsManager.INTERVAL_BEST, ts - 10 * 60 * 1000, ts);


                if (usageStats != null && usageStats.size() > 0) {

                    for (UsageStats stats : usageStats) {
                        // The caller's own package is skipped by package name here, not by process
                        // name as before N.
                        if (TextUtils.equals(stats.getPackageName(), context.getPackageName())) {
                            continue;
                        }
                        mActivityManager.killBackgroundProcesses(stats.getPackageName());
                        hideKillProcesses.add(stats.getPackageName());
                    }

                    // 再次检查是否关闭
                    List<UsageStats> usageStats2 =
                            mUsageStatsManager.queryUsageStats(
                                    UsageStatsManager.INTERVAL_BEST, ts, System.currentTimeMillis());

                    if (usageStats2 != null && usageStats2.size() > 0) {

                        // A package is reported only if it is absent from this second query, which
                        // covers only the time since the kills began.
                        for (UsageStats stats : usageStats2) {
                            hideKillProcesses.remove(stats.getPackageName());
                        }
                    }

                }

            }
        }

        // Empty when nothing was killed, when usage stats were unavailable, or when every killed
        // package appeared again.
        return hideKillProcesses;

    }

    /**
     * From Lollipop on, returns true only when a query over the last ten minutes yields at least
     * one entry. It is false both when usage access is not granted and when no app was used in
     * that window.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsageStatesEnable(Context context) {
        // Below Lollipop there is no usage stats service, so this reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long ts = System.currentTimeMillis();
            UsageStatsManager usageStatsManager =
                    (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> queryUsageStats =
                    usageStatsManager.queryUsageStats(
                            UsageStatsManager.INTERVAL_BEST, ts - 10 * 60 * 1000, ts);
            if (queryUsageStats != null && !queryUsageStats.isEmpty()) {
                return true;
            } else {
                return false;
            }

        } else {
            return true;
        }
    }
}
