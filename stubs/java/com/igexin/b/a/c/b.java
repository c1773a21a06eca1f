/* Stand-in for the push SDK's logger (com.igexin.b.a.c.b): writes each line to the Android log. */
package com.igexin.b.a.c;

import android.util.Log;

public class b {

    public static void a(String msg) {
        Log.i("GT", msg);
    }
}
