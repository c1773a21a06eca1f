/* Stand-in for the push SDK's core controller (com.igexin.push.core.a.f): the singleton the
   connection handler asks for reconnects; it logs and records each request. */
package com.igexin.push.core.a;

import com.igexin.b.a.c.b;

public class f {

    private static final f INSTANCE = new f();

    public int reconnects;
    public boolean lastImmediate;

    public static f a() {
        return INSTANCE;
    }

    public void e(boolean immediate) {
        reconnects++;
        lastImmediate = immediate;
        b.a("S-SM|reconnect requested, immediate = " + immediate);
    }
}
