/*
 * Holds integer ids for style and theme resources. Uppercase names sort before lowercase ones, so
 * TabLayoutTextStyle and the Theme_ entries carry the lowest values.
 */
package com.bratezo.app;

public final class R$style {
  public static final int TabLayoutTextStyle = 2131820903;

  public static final int Theme_FileRecovery = 2131821045;

  public static final int Theme_ProgressDialogStyle = 2131821119;

  public static final int bottom_dialog_bg_style = 2131821565;

  public static final int bottom_tab_title_active = 2131821566;

  public static final int bottom_tab_title_inactive = 2131821567;

  public static final int show_dialog_animStyle = 2131821569;

  private R$style() {}
}
