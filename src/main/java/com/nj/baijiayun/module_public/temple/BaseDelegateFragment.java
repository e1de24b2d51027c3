/*
 * Template fragment with pull-to-refresh disabled and an empty processLogic; initTemple runs the
 * parent setup and then replaces templeContent with whatever the subclass returns from
 * createDelegate.
 */
package com.nj.baijiayun.module_public.temple;

import com.nj.baijiayun.module_common.temple.BaseTempleFragment;
import com.nj.baijiayun.module_common.temple.TempleContent;

/**
 * Template fragment whose content is supplied by subclasses.
 */
public abstract class BaseDelegateFragment extends BaseTempleFragment {


    @Override
    public void processLogic() {
    }

    @Override
    public void initTemple() {
        super.initTemple();
        // Assigned after super.initTemple so the subclass delegate overrides any content the
        // parent set up.
        templeContent = createDelegate();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    protected abstract TempleContent createDelegate();

}
