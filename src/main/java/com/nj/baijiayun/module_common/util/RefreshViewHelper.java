/*
 * Ends any refresh or load-more in progress on an NxRefreshView, then enables load-more only when
 * hasFooter is true.
 */
package com.nj.baijiayun.module_common.util;

import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

public class RefreshViewHelper {

    public static void setupRefreshView(boolean hasFooter, NxRefreshView refreshView) {
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        refreshView.setLoadMoreEnabled(hasFooter);
    }
}
