/*
 * Holds integer ids for string resources as compile-time constants, in name order with rising
 * values.
 */
package com.bratezo.app;

public final class R$string {
  public static final int app_name = 2131755036;

  /**
   * The title_ ids run consecutively from 2131755149 to 2131755152.
   */
  public static final int title_help = 2131755149;

  public static final int title_home = 2131755150;

  public static final int title_order = 2131755151;

  public static final int title_user = 2131755152;

  /**
   * The 16 txt_ ids run consecutively from 2131755153 to 2131755168, and the wx-prefixed names
   * close the list because 'w' sorts last among them.
   */
  public static final int txt_adservice = 2131755153;

  public static final int txt_apple = 2131755154;

  public static final int txt_memorial = 2131755155;

  public static final int txt_music = 2131755156;

  public static final int txt_office = 2131755157;

  public static final int txt_picture = 2131755158;

  public static final int txt_qq = 2131755159;

  public static final int txt_sms = 2131755160;

  public static final int txt_vedio = 2131755161;

  public static final int txt_wx = 2131755162;

  public static final int txt_wxfriends = 2131755163;

  public static final int txt_wxinfo = 2131755164;

  public static final int txt_wxpay = 2131755165;

  public static final int txt_wxqr = 2131755166;

  public static final int txt_wxrecord = 2131755167;

  public static final int txt_wxreturn = 2131755168;

  private R$string() {}
}
