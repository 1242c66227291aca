/*
 * Holds integer ids for color resources, declared in name order with values rising alongside, so
 * black (2131099681) sits below but_hx0 (2131099688), which sits below white (2131100264).
 */
package com.bratezo.app;

public final class R$color {
  public static final int black = 2131099681;

  public static final int but_hx0 = 2131099688;

  public static final int but_hx1 = 2131099689;

  public static final int but_rm0 = 2131099690;

  public static final int but_rm1 = 2131099691;

  public static final int f2 = 2131099743;

  public static final int f3 = 2131099744;

  public static final int f44 = 2131099745;

  public static final int f6 = 2131099746;

  public static final int f66 = 2131099747;

  public static final int f99 = 2131099748;

  public static final int input = 2131099753;

  public static final int line = 2131099755;

  public static final int list_bg0 = 2131099756;

  public static final int list_bg1 = 2131099757;

  public static final int list_bg2 = 2131099758;

  public static final int pay_bg = 2131100227;

  public static final int purple_200 = 2131100236;

  public static final int purple_500 = 2131100237;

  public static final int purple_700 = 2131100238;

  public static final int red = 2131100240;

  public static final int t0 = 2131100253;

  public static final int teal_200 = 2131100254;

  public static final int teal_700 = 2131100255;

  /**
   * R$color.tip_content (2131100259) and R$id.tip_content (2131296784) share a name but not a
   * value, and both are plain ints, so the compiler cannot catch one being passed where the other
   * belongs.
   */
  public static final int tip_content = 2131100259;

  public static final int under_bg = 2131100262;

  public static final int userbg = 2131100263;

  public static final int white = 2131100264;

  private R$color() {}
}
