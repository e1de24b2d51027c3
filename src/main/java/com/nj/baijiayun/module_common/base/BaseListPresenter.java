package com.nj.baijiayun.module_common.base;

/**
 * Presenter type of list and template pages.
 */
public interface BaseListPresenter {
}
