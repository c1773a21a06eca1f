/*
 * Tests two Utils helpers: the elapsed-time string, and the export-DNS lookup against the local
 * route server.
 */
package com.dortabex.Util;

import com.dortabex.Main.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import routeserver.RouteServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void elapsedTimeKeepsItsMilliseconds() {
        // The result is end minus start in seconds with three decimals. For example, 3345 - 1000 =
        // 2345 ms gives "2.345", and 1005 ms gives "1.005" with its inner zeros kept.
        assertEquals("2.345", Utils.getElaspeTimeStr(1000, 3345));
        assertEquals("1.005", Utils.getElaspeTimeStr(0, 1005));
    }

    @Test
    public void exportDnsGivesTheCallersAddressOrEmptyDataWhenTheServerHasNoCall() {
        RouteServer server = RouteServer.start(new File("stubs/server/data"));
        List<String> answers = new ArrayList<>();
        // Each answer is stored as its JSON plus the error, so both replies can be compared after
        // the server stops.
        Utils.IExportDnsListener listener = (data, err) -> answers.add(Utils.toJson(data) + " " + err);
        Utils.getExportDns(server.url(), listener);
        AppTestBase.waitFor(() -> answers.size() == 1);
        // A path with no call data still answers with no error, but with an empty ip.
        Utils.getExportDns(server.url() + "none/", listener);
        AppTestBase.waitFor(() -> answers.size() == 2);
        server.stop();
        assertEquals("{\"ip\":\"127.0.0.1\"} null", answers.get(0));
        assertEquals("{\"ip\":\"\"} null", answers.get(1));
    }
}
