/*
 * Main-looper Handler that maps message codes 0 to 5 onto calls on its owner d, so whichever
 * thread sends a message, the resulting calls run on the main thread. Codes 3, 4 and 5 choose
 * between g(), f() and a reconnect call depending on a.i().
 */
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Socket;

class i extends Handler
{

    final d a;

    public i(d owner)
    {
        super(Looper.getMainLooper());
        a = owner;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 3:
            if (!a.i())
            {
                return;
            }
            a.g();
            return;

        case 1:
            a.k = false;
            return;

        case 4:
            a.k();
            // When j, i and h are all null, the reconnect call is made with false instead of the
            // f()/g() branch.
            if (a.j == null && a.i == null && a.h == null)
            {
                com.igexin.push.core.a.f.a().e(false);
                return;
            }
            if (!a.i())
            {
                a.f();
                return;
            }
            a.g();
            return;

        case 2:
            // A code-2 message must carry a Socket in obj, or this cast throws.
            d.access$3400(a, (Socket)message.obj);
            return;

        case 0:
            if (!a.j())
            {
                a.e();
            }
            return;

        case 5:
            if (a.i())
            {
                com.igexin.b.a.c.b.a("S-SM|tcp already close reconnect immediately");
                // A code-5 message must carry a Boolean in obj; it is passed straight to the
                // reconnect call.
                com.igexin.push.core.a.f.a().e(((Boolean)message.obj).booleanValue());
                return;
            } else
            {
                com.igexin.b.a.c.b.a("S-SM|reconnect will run after close");
                a.f();
                return;
            }
        }
    }
}
