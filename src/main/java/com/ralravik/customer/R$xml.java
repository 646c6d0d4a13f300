/*
 * Gives each xml resource name a fixed int key as a compile-time constant, read statically, with
 * values rising by one from 2131886081 to 2131886087.
 */
package com.ralravik.customer;

public final class R$xml {
    public static final int jpush_file_paths                    = 2131886081;
    public static final int network_security_config             = 2131886082;
    public static final int standalone_badge                    = 2131886083;
    public static final int standalone_badge_gravity_bottom_end = 2131886084;
    public static final int standalone_badge_gravity_bottom_start = 2131886085;
    public static final int standalone_badge_gravity_top_start  = 2131886086;
    public static final int standalone_badge_offset             = 2131886087;

    /**
     * Sets nothing; the class has no instance state.
     */
    public R$xml() {
    }
}
