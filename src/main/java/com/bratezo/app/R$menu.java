/*
 * Holds the integer id of a single menu resource as a compile-time constant.
 */
package com.bratezo.app;

public final class R$menu {
  public static final int bottom_nav_menu = 2131558400;

  private R$menu() {}
}
