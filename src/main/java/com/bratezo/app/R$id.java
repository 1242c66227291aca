/*
 * Holds integer ids for id resources as compile-time constants, declared in name order with rising
 * values, from btn_enter (2131296355) up to wx_id (2131296850).
 */
package com.bratezo.app;

public final class R$id {
  public static final int btn_enter = 2131296355;

  public static final int btn_left = 2131296356;

  public static final int btn_right = 2131296357;

  public static final int but_apple = 2131296358;

  public static final int but_close = 2131296359;

  public static final int but_delete = 2131296360;

  public static final int but_exit = 2131296361;

  public static final int but_kf = 2131296362;

  public static final int but_left = 2131296363;

  public static final int but_memorial = 2131296364;

  public static final int but_music = 2131296365;

  public static final int but_next = 2131296366;

  public static final int but_office = 2131296367;

  public static final int but_ok = 2131296368;

  public static final int but_paid = 2131296369;

  public static final int but_pay = 2131296370;

  public static final int but_picture = 2131296371;

  public static final int but_qq = 2131296372;

  public static final int but_reback = 2131296373;

  public static final int but_return = 2131296374;

  public static final int but_right = 2131296375;

  public static final int but_send = 2131296376;

  public static final int but_sms = 2131296377;

  public static final int but_vedio = 2131296378;

  public static final int but_wx = 2131296379;

  public static final int but_wxfriends = 2131296380;

  public static final int but_wxpay = 2131296381;

  public static final int but_wxrecord = 2131296382;

  public static final int check_all = 2131296394;

  /**
   * check_all (2131296394) comes before checkedTextViewCustom (2131296397) because '_' has a lower
   * character code than 'e', so the underscore sorts first.
   */
  public static final int checkedTextViewCustom = 2131296397;

  public static final int container = 2131296414;

  public static final int file_date = 2131296469;

  public static final int file_longtime = 2131296470;

  /**
   * This file_size (2131296471) is a different value from R$array.file_size (2130903042); both are
   * plain ints, so the class must match the resource type a lookup expects.
   */
  public static final int file_size = 2131296471;

  public static final int grid_main = 2131296489;

  public static final int help_list = 2131296495;

  public static final int hp_content = 2131296501;

  public static final int hp_head = 2131296502;

  public static final int hp_img = 2131296503;

  public static final int hp_name = 2131296504;

  public static final int icon = 2131296505;

  public static final int img_ad = 2131296511;

  public static final int img_check = 2131296512;

  public static final int img_choice = 2131296513;

  public static final int img_icon = 2131296514;

  public static final int img_main = 2131296515;

  public static final int img_music = 2131296516;

  public static final int img_scan = 2131296517;

  public static final int input_info = 2131296521;

  public static final int input_number = 2131296522;

  public static final int list_hp = 2131296542;

  public static final int list_view = 2131296544;

  public static final int main_progress = 2131296547;

  public static final int member_desc = 2131296570;

  public static final int member_name = 2131296571;

  public static final int member_time = 2131296572;

  public static final int nav_view = 2131296609;

  /**
   * The four navigation_ ids are consecutive, from 2131296617 to 2131296620.
   */
  public static final int navigation_help = 2131296617;

  public static final int navigation_home = 2131296618;

  public static final int navigation_order = 2131296619;

  public static final int navigation_user = 2131296620;

  public static final int no_list = 2131296626;

  public static final int order_list = 2131296636;

  public static final int order_no = 2131296637;

  public static final int pay_date = 2131296650;

  public static final int pay_info = 2131296651;

  public static final int pay_list = 2131296652;

  public static final int play_video = 2131296656;

  public static final int prb_load = 2131296659;

  public static final int problem_list = 2131296660;

  public static final int rb_pay = 2131296666;

  public static final int sp_e0 = 2131296716;

  public static final int sp_t0 = 2131296717;

  public static final int sp_t1 = 2131296718;

  public static final int sp_t2 = 2131296719;

  /**
   * The four tab_ ids are consecutive, from 2131296744 to 2131296747.
   */
  public static final int tab_all = 2131296744;

  public static final int tab_order = 2131296745;

  public static final int tab_paid = 2131296746;

  public static final int tab_unpaid = 2131296747;

  public static final int text = 2131296765;

  /**
   * textViewCustom (2131296772) sorts after text (2131296765) because a shorter prefix comes first
   * in string order.
   */
  public static final int textViewCustom = 2131296772;

  /**
   * Shares its name with R$color.tip_content but holds a different value, so the two are not
   * interchangeable.
   */
  public static final int tip_content = 2131296784;

  public static final int tip_main = 2131296785;

  public static final int tip_time = 2131296786;

  public static final int tip_user = 2131296787;

  public static final int title = 2131296788;

  public static final int txt_content = 2131296803;

  public static final int txt_id = 2131296804;

  public static final int txt_info = 2131296805;

  public static final int txt_load = 2131296806;

  public static final int txt_member = 2131296807;

  public static final int txt_money = 2131296808;

  public static final int txt_name = 2131296809;

  public static final int txt_oldmoney = 2131296810;

  public static final int txt_pay = 2131296811;

  public static final int txt_price = 2131296812;

  public static final int txt_progress = 2131296813;

  public static final int txt_state = 2131296814;

  public static final int txt_time = 2131296815;

  public static final int txt_title = 2131296816;

  public static final int txt_type = 2131296817;

  public static final int txt_undertitle = 2131296818;

  public static final int txt_user = 2131296819;

  public static final int user_icon = 2131296825;

  public static final int user_id = 2131296826;

  public static final int user_list = 2131296827;

  public static final int user_nickname = 2131296828;

  public static final int view_file = 2131296830;

  public static final int view_pager = 2131296832;

  public static final int view_status_bar_place = 2131296833;

  public static final int vip_date = 2131296838;

  public static final int vip_name = 2131296839;

  public static final int web_main = 2131296842;

  public static final int web_view = 2131296843;

  public static final int wx_id = 2131296850;

  /**
   * The private constructor prevents instantiation, leaving the class as a namespace only.
   */
  private R$id() {}
}
