/*
 * Holds integer ids for animation resources as compile-time constants, so code can refer to them
 * by name.
 */
package com.bratezo.app;

public final class R$anim {
  public static final int anim_slide_in_bottom = 2130771980;

  public static final int anim_slide_out_bottom = 2130771981;

  public static final int fadein = 2130771998;

  public static final int fadeout = 2130771999;

  public static final int layoutanim = 2130772001;

  private R$anim() {}
}
