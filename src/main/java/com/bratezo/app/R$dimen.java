/*
 * Holds integer ids for dimension resources as compile-time constants, in name order with rising
 * values.
 */
package com.bratezo.app;

public final class R$dimen {
  public static final int activity_horizontal_margin = 2131165266;

  public static final int activity_vertical_margin = 2131165267;

  public static final int button_height = 2131165269;

  /**
   * The font_ entries sort as strings, which here matches their numeric order because every suffix
   * has two digits: font_10 is 2131165336 and font_24 is 2131165342.
   */
  public static final int font_10 = 2131165336;

  public static final int font_12 = 2131165337;

  public static final int font_14 = 2131165338;

  public static final int font_16 = 2131165339;

  public static final int font_18 = 2131165340;

  public static final int font_20 = 2131165341;

  public static final int font_24 = 2131165342;

  public static final int head_height = 2131165343;

  public static final int line_margin = 2131165354;

  public static final int title_admin_height = 2131165774;

  public static final int title_bar_height = 2131165775;

  public static final int title_user_height = 2131165776;

  private R$dimen() {}
}
