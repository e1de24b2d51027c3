package com.baijiayun.liveuibase.toolbox.rollcall;

/**
 * Where the room's roll call stands.
 */
public enum RollCallStatus {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    None, Going, CoolDown
}
