/*
 * Holds permission name strings as compile-time constants, in a nested class for lookup.
 */
package com.alretec.tools;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.likt.olm.pcerba.permission.JPUSH_MESSAGE";

    public static final String pcerba = "getui.permission.GetuiService.com.likt.olm.pcerba";
  }
}
