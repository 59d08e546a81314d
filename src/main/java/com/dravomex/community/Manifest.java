/*
 * Exposes the app's custom push-message permission name as a constant for code.
 */
package com.dravomex.community;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dravomex.community.permission.JPUSH_MESSAGE";
  }
}
