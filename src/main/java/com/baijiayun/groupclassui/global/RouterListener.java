package com.baijiayun.groupclassui.global;

/**
 * A host that hands out the class screen's router.
 */
public interface RouterListener {
    /**
     * InteractiveBaseWindow casts its context to this, so hosts must implement it.
     */
    IRouter getRouter();
}
