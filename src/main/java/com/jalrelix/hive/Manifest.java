/*
 * Declares the app's custom permission name used for push messages.
 */
package com.jalrelix.hive;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jalrelix.hive.permission.JPUSH_MESSAGE";
  }
}
