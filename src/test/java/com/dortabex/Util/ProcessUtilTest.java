/*
 * Tests ProcessUtil against Robolectric's usage-stats and activity-manager shadows. With usage
 * records present, killAllBackgroundProcesses returns only the recently used other app. With no
 * records, usage access reads as off, nothing is killed and the current process name is still
 * found.
 */
package com.dortabex.Util;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtilTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Adds a record for pkg whose last use was ago milliseconds before now and whose first use was
     * one minute before that. A negative ago puts the last use in the future.
     */
    private void used(String pkg, long ago) {
        long t = System.currentTimeMillis() - ago;
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(t - 60000).setLastTimeStamp(t).build());
    }

    private String lastKilled() {
        // Gives the package from the shadow's last killBackgroundProcesses call, or null when none
        // was made.
        return shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage();
    }

    @Test
    public void usageStatsPresent() {
        used("com.other.recent", 60000);
        used(app.getPackageName(), 30000);
        used("com.other.old", 3600000);
        used("com.other.busy", -1000); // used again after the kills
        assertTrue(ProcessUtil.hasUsageStatesEnable(app));
        // Of four records only com.other.recent, last used a minute ago, is returned. The app's
        // own package and com.other.old, last used an hour ago, are left out.
        assertEquals(Collections.singleton("com.other.recent"), ProcessUtil.killAllBackgroundProcesses(app));
    }

    @Test
    public void usageStatsAbsent() {
        assertFalse(ProcessUtil.hasUsageStatesEnable(app));
        assertTrue(ProcessUtil.killAllBackgroundProcesses(app).isEmpty());
        assertNull(lastKilled());
        assertEquals("com.likt.olm.pcerba", ProcessUtil.getCurrentProcessName(app));
    }
}
