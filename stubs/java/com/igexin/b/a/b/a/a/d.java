/* Stand-in for the push SDK's TCP connection owner (com.igexin.b.a.b.a.a.d): holds one socket to
   the push host with its streams and state, connects, closes, and hands reconnects to the push core
   as its handler i asks. */
package com.igexin.b.a.b.a.a;

import com.igexin.b.a.c.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class d {

    private final String host;
    private final int port;
    private final i handler = new i(this);

    Socket h;
    InputStream i;
    OutputStream j;
    // A connect is in progress.
    boolean k;

    public d(String host, int port) {
        this.host = host;
        this.port = port;
    }

    // Connects on a worker thread: the socket comes back to the handler as code 2, a failure as code 1.
    void e() {
        k = true;
        new Thread(() -> {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host, port), 10000);
                handler.obtainMessage(2, s).sendToTarget();
            } catch (IOException x) {
                b.a("S-SM|connect failed " + x);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    // Closes the socket; code 3 then finishes the close.
    void f() {
        try {
            h.close();
        } catch (IOException ignored) {
        }
        handler.sendEmptyMessage(3);
    }

    // After close: drops the socket and its streams and asks the push core to reconnect.
    void g() {
        k();
        h = null;
        com.igexin.push.core.a.f.a().e(false);
    }

    // Is closed: no socket, or a closed one.
    boolean i() {
        return h == null || h.isClosed();
    }

    // Is connecting or connected.
    boolean j() {
        return k || !i();
    }

    // Stops reading and writing: drops the streams.
    void k() {
        i = null;
        j = null;
    }

    static void access$3400(d owner, Socket s) {
        owner.k = false;
        owner.h = s;
        try {
            owner.i = s.getInputStream();
            owner.j = s.getOutputStream();
        } catch (IOException x) {
            b.a("S-SM|stream failed " + x);
        }
    }
}
