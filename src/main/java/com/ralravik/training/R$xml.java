/*
 * Holds the IDs of the app's XML resources as compile-time int constants, all sharing the 0x7f12
 * prefix and numbered consecutively from 0x7f120001 to 0x7f120007 in name order.
 */
package com.ralravik.training;

public final class R$xml {
  public static final int jpush_file_paths = 0x7f120001;

  public static final int network_security_config = 0x7f120002;

  public static final int standalone_badge = 0x7f120003;

  public static final int standalone_badge_gravity_bottom_end = 0x7f120004;

  public static final int standalone_badge_gravity_bottom_start = 0x7f120005;

  public static final int standalone_badge_gravity_top_start = 0x7f120006;

  public static final int standalone_badge_offset = 0x7f120007;
}
