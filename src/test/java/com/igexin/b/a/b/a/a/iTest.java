/*
 * Drives handler i with message codes against a real local ServerSocket. It then checks owner d's
 * socket, output stream and connecting flag, and the reconnect count and immediate flag recorded
 * by the push core singleton f.
 */
package com.igexin.b.a.b.a.a;

import android.os.Looper;

import com.igexin.push.core.a.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class iTest {

    /**
     * Running the main looper until idle makes the handler act before the next assertion.
     */
    private static void send(i handler, int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codesDriveOwner() throws Exception {
        ServerSocket server = new ServerSocket(0);
        d owner = new d("127.0.0.1", server.getLocalPort());
        i handler = new i(owner);
        int n = f.a().reconnects;
        // Code 4 with no socket still asks for one reconnect, so the count goes from n to n + 1.
        send(handler, 4, null);
        assertEquals(n + 1, f.a().reconnects);
        send(handler, 5, true);
        assertTrue(f.a().lastImmediate);
        // Code 0 starts a connect, and the test accepts it. The loop then polls for up to 200 × 10
        // ms, about two seconds, until the owner holds the socket.
        send(handler, 0, null);
        server.accept();
        for (int t = 0; owner.h == null && t < 200; t++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Socket s = owner.h;
        assertNotNull(owner.j);
        // With the socket open, codes 3 and 0 keep the same socket and leave the connecting flag
        // off.
        send(handler, 3, null);
        send(handler, 0, null);
        assertSame(s, owner.h);
        assertFalse(owner.k);
        // Code 4 on a live socket closes it and drops it, which brings the reconnect count to n +
        // 3.
        send(handler, 4, null);
        assertTrue(s.isClosed());
        assertNull(owner.h);
        assertEquals(n + 3, f.a().reconnects);
        // A socket handed in with code 2 ends up closed after code 5, and false is the last
        // immediate flag recorded.
        s = new Socket("127.0.0.1", server.getLocalPort());
        send(handler, 2, s);
        send(handler, 5, true);
        assertTrue(s.isClosed());
        assertFalse(f.a().lastImmediate);
        owner.k = true;
        // Code 1, the connect-failure code, clears the connecting flag.
        send(handler, 1, null);
        assertFalse(owner.k);
    }
}
