package com.nj.baijiayun.module_common.base;

import com.nj.baijiayun.module_common.model.BaseItemModel;

/**
 * Base of the paged list pages, whose rows are T models.
 */
public abstract class BasePageFragment<T extends BaseItemModel> extends BaseFragment {
}
