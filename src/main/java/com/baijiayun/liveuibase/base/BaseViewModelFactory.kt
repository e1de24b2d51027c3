package com.baijiayun.liveuibase.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Every create call returns a fresh instance from creator, whatever modelClass is requested.
 */
class BaseViewModelFactory<T>(val creator: () -> T) : ViewModelProvider.Factory {

    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // The cast is unchecked, so a creator yielding the wrong type fails only where the result
        // is used.
        return creator() as VM
    }
}
