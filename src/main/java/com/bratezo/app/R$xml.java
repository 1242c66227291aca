/*
 * Holds integer ids for four XML resources; the private constructor keeps the class from being
 * instantiated.
 */
package com.bratezo.app;

public final class R$xml {
  public static final int backup_rules = 2131951616;

  public static final int data_extraction_rules = 2131951617;

  public static final int file_paths = 2131951618;

  public static final int network_security_config = 2131951619;

  private R$xml() {}
}
