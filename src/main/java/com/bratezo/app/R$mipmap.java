/*
 * Holds the integer id of the launcher mipmap as a compile-time constant.
 */
package com.bratezo.app;

public final class R$mipmap {
  public static final int ic_launcher = 2131623936;

  private R$mipmap() {}
}
