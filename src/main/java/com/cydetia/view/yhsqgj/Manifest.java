/*
 * Exposes the package-qualified JPUSH_MESSAGE permission name as a string constant.
 */
package com.cydetia.view.yhsqgj;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.cydetia.view.yhsqgj.permission.JPUSH_MESSAGE";
  }
}
