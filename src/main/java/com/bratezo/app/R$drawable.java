/*
 * Holds integer ids for drawable resources, one static final int per name. Because these are
 * compile-time constants, javac copies each value into the classes that read it, so a value
 * changed here reaches a caller only once that caller is recompiled.
 */
package com.bratezo.app;

public final class R$drawable {
  public static final int corner_background = 2131230816;

  /**
   * Names follow string order rather than numeric order: ic_b10 to ic_b14 (2131230824 to
   * 2131230828) come before ic_b6 (2131230829), because the character '1' sorts before '6'.
   */
  public static final int ic_b10 = 2131230824;

  public static final int ic_b11 = 2131230825;

  public static final int ic_b12 = 2131230826;

  public static final int ic_b13 = 2131230827;

  public static final int ic_b14 = 2131230828;

  public static final int ic_b6 = 2131230829;

  public static final int ic_b7 = 2131230830;

  public static final int ic_b8 = 2131230831;

  public static final int ic_b9 = 2131230832;

  public static final int ic_back = 2131230833;

  public static final int ic_f0 = 2131230835;

  public static final int ic_fx = 2131230836;

  public static final int ic_head0 = 2131230839;

  public static final int ic_head1 = 2131230840;

  public static final int ic_head2 = 2131230841;

  public static final int ic_head3 = 2131230842;

  public static final int ic_help0 = 2131230843;

  public static final int ic_home_b0 = 2131230844;

  public static final int ic_home_b1 = 2131230845;

  /**
   * String order applies again here: ic_home_b10 and ic_home_b11 (2131230846, 2131230847) fall
   * between ic_home_b1 (2131230845) and ic_home_b2 (2131230848).
   */
  public static final int ic_home_b10 = 2131230846;

  public static final int ic_home_b11 = 2131230847;

  public static final int ic_home_b2 = 2131230848;

  public static final int ic_home_b3 = 2131230849;

  public static final int ic_home_b4 = 2131230850;

  public static final int ic_home_b5 = 2131230851;

  public static final int ic_home_b6 = 2131230852;

  public static final int ic_home_b7 = 2131230853;

  public static final int ic_home_b8 = 2131230854;

  public static final int ic_home_b9 = 2131230855;

  public static final int ic_home_banner = 2131230856;

  public static final int ic_hx0 = 2131230857;

  public static final int ic_hx1 = 2131230858;

  public static final int ic_img0 = 2131230859;

  public static final int ic_img1 = 2131230860;

  public static final int ic_logo = 2131230862;

  public static final int ic_main_help = 2131230866;

  public static final int ic_main_home = 2131230867;

  public static final int ic_main_order = 2131230868;

  public static final int ic_main_user = 2131230869;

  public static final int ic_order_o0 = 2131230874;

  public static final int ic_order_o1 = 2131230875;

  public static final int ic_order_o2 = 2131230876;

  public static final int ic_paid_i0 = 2131230877;

  public static final int ic_paid_i1 = 2131230878;

  /**
   * Likewise, ic_paid_i10 through ic_paid_i14 follow ic_paid_i1 and come before ic_paid_i2
   * (2131230883).
   */
  public static final int ic_paid_i10 = 2131230879;

  public static final int ic_paid_i11 = 2131230880;

  public static final int ic_paid_i12 = 2131230881;

  public static final int ic_paid_i14 = 2131230882;

  public static final int ic_paid_i2 = 2131230883;

  public static final int ic_paid_i3 = 2131230884;

  public static final int ic_paid_i4 = 2131230885;

  public static final int ic_paid_i5 = 2131230886;

  public static final int ic_paid_i6 = 2131230887;

  public static final int ic_paid_i7 = 2131230888;

  public static final int ic_paid_i8 = 2131230889;

  public static final int ic_paid_i9 = 2131230890;

  public static final int ic_pay_i0 = 2131230891;

  public static final int ic_pay_i1 = 2131230892;

  public static final int ic_pay_i2 = 2131230893;

  public static final int ic_pay_i3 = 2131230894;

  public static final int ic_pay_i4 = 2131230895;

  public static final int ic_r0 = 2131230896;

  public static final int ic_service = 2131230897;

  public static final int ic_temp = 2131230898;

  public static final int ic_user_bg = 2131230899;

  public static final int ic_user_head = 2131230900;

  public static final int ic_user_i0 = 2131230901;

  public static final int ic_user_l0 = 2131230902;

  public static final int ic_user_l1 = 2131230903;

  public static final int ic_user_l2 = 2131230904;

  public static final int ic_user_l3 = 2131230905;

  public static final int ic_user_l4 = 2131230906;

  public static final int ic_user_l5 = 2131230907;

  public static final int ic_user_l6 = 2131230908;

  public static final int ic_user_tg = 2131230909;

  public static final int icon_next = 2131230911;

  /**
   * Values climb by exactly one through the selector_ and shape_ groups, from 2131230954 to
   * 2131230985, since "se" sorts before "sh".
   */
  public static final int selector_button_hx = 2131230954;

  public static final int selector_button_lrect = 2131230955;

  public static final int selector_button_rect = 2131230956;

  public static final int selector_button_rm = 2131230957;

  public static final int selector_button_small_blue = 2131230958;

  public static final int selector_button_white = 2131230959;

  public static final int selector_item_choice = 2131230960;

  public static final int selector_item_font = 2131230961;

  public static final int selector_item_grid = 2131230962;

  public static final int selector_item_pay = 2131230963;

  public static final int selector_item_rect = 2131230964;

  public static final int selector_item_redio = 2131230965;

  public static final int selector_item_rline = 2131230966;

  public static final int selector_item_text = 2131230967;

  public static final int shape_button_blue = 2131230968;

  public static final int shape_button_select_blue = 2131230969;

  public static final int shape_button_small_blue = 2131230970;

  public static final int shape_button_small_select_blue = 2131230971;

  public static final int shape_dialog_blue = 2131230972;

  public static final int shape_dialog_white = 2131230973;

  public static final int shape_input_rect = 2131230974;

  public static final int shape_rect_black = 2131230975;

  public static final int shape_rect_edit = 2131230976;

  public static final int shape_rect_gold = 2131230977;

  public static final int shape_rect_item = 2131230978;

  public static final int shape_rect_listbg0 = 2131230979;

  public static final int shape_rect_listbg1 = 2131230980;

  public static final int shape_rect_red = 2131230981;

  public static final int shape_rect_white = 2131230982;

  public static final int shape_rect_white_select = 2131230983;

  public static final int shape_rline_black = 2131230984;

  public static final int shape_rline_white = 2131230985;

  /**
   * The private constructor prevents instantiation; the class exists only to group these
   * constants.
   */
  private R$drawable() {}
}
