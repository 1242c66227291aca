/*
 * Holds integer ids for layout resources as compile-time constants, declared in name order so that
 * each prefix group forms a run of consecutive values.
 */
package com.bratezo.app;

public final class R$layout {
  /**
   * The 25 activity_ layouts run consecutively from 2131492892 (activity_complaint) to 2131492916
   * (activity_wxfriend).
   */
  public static final int activity_complaint = 2131492892;

  public static final int activity_derive = 2131492893;

  public static final int activity_help = 2131492894;

  public static final int activity_image = 2131492895;

  public static final int activity_lock = 2131492896;

  public static final int activity_logo = 2131492897;

  public static final int activity_main = 2131492898;

  public static final int activity_music = 2131492899;

  public static final int activity_office = 2131492900;

  public static final int activity_order = 2131492901;

  public static final int activity_paid = 2131492902;

  public static final int activity_picture = 2131492903;

  public static final int activity_play_music = 2131492904;

  public static final int activity_play_video = 2131492905;

  public static final int activity_problem = 2131492906;

  public static final int activity_read_office = 2131492907;

  public static final int activity_recovermusic = 2131492908;

  public static final int activity_recoveroffice = 2131492909;

  public static final int activity_recoverpicture = 2131492910;

  public static final int activity_recovervideo = 2131492911;

  public static final int activity_service = 2131492912;

  public static final int activity_video = 2131492913;

  public static final int activity_web = 2131492914;

  public static final int activity_wx = 2131492915;

  public static final int activity_wxfriend = 2131492916;

  public static final int bottom_dialog_layout = 2131492917;

  /**
   * custom_spiner_text_item (2131492919) comes before custom_spinner_dropdown_item (2131492920)
   * because "spine" sorts before "spinn", 'e' being below 'n'.
   */
  public static final int custom_spiner_text_item = 2131492919;

  public static final int custom_spinner_dropdown_item = 2131492920;

  public static final int dialog_load = 2131492936;

  public static final int dialog_privacy = 2131492937;

  public static final int dialog_private = 2131492938;

  public static final int dialog_resume = 2131492939;

  public static final int dialog_scanpay = 2131492940;

  public static final int dialog_show = 2131492941;

  public static final int file_bar = 2131492942;

  public static final int fragment_help = 2131492943;

  public static final int fragment_home = 2131492944;

  public static final int fragment_order = 2131492945;

  public static final int fragment_user = 2131492946;

  /**
   * The 14 item_ layouts are consecutive, from 2131492947 to 2131492960.
   */
  public static final int item_help = 2131492947;

  public static final int item_home = 2131492948;

  public static final int item_hp = 2131492949;

  public static final int item_music = 2131492950;

  public static final int item_office = 2131492951;

  public static final int item_order = 2131492952;

  public static final int item_pay = 2131492953;

  /**
   * item_pay, item_pays and item_paytype sort in that order because a shorter prefix comes first
   * and 's' sorts before 't'.
   */
  public static final int item_pays = 2131492954;

  public static final int item_paytype = 2131492955;

  public static final int item_picture = 2131492956;

  public static final int item_problem = 2131492957;

  public static final int item_spinner = 2131492958;

  public static final int item_user = 2131492959;

  public static final int item_video = 2131492960;

  public static final int spinner_bar = 2131493016;

  public static final int tip_bar = 2131493034;

  public static final int tool_bar = 2131493035;

  public static final int tool_recoverunderbar = 2131493036;

  public static final int tool_underbar = 2131493037;

  public static final int view_info_foot = 2131493038;

  public static final int view_paid_foot = 2131493039;

  public static final int view_paid_foot_hp = 2131493040;

  /**
   * view_paid_head follows view_paid_foot_hp because "head" sorts after "foot".
   */
  public static final int view_paid_head = 2131493041;

  public static final int view_wx_head = 2131493042;

  private R$layout() {}
}
