/*
 * Holds integer ids for array resources as compile-time constants; the private constructor leaves
 * the class as a namespace only.
 */
package com.bratezo.app;

public final class R$array {
  public static final int file_day = 2130903040;

  public static final int file_from = 2130903041;

  public static final int file_size = 2130903042;

  public static final int music_from = 2130903043;

  public static final int office_from = 2130903044;

  public static final int picture_size = 2130903045;

  private R$array() {}
}
