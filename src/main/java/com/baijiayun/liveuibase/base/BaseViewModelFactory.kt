/*
 * Glue for building ViewModels from a lambda. The extensions pick the scope: the hosting activity,
 * the activity itself, or the fragment. With no creator, the default provider factory is used.
 * With a creator, BaseViewModelFactory calls it only when the provider has no instance of T cached
 * for that owner.
 */
package com.baijiayun.liveuibase.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BaseViewModelFactory<T>(val creator: () -> T) : ViewModelProvider.Factory {

    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // modelClass is ignored and the creator's result is cast without a check, so the creator
        // must return the requested ViewModel type.
        return creator() as VM
    }
}

inline fun <reified T : ViewModel> Fragment.getActivityViewModel(noinline creator: (() -> T)? = null)
        : T? {
    // Returns null when the fragment is not attached to an activity. Otherwise the ViewModel is
    // shared with every fragment of that activity.
    return activity?.let {
        if (creator == null) {
            ViewModelProvider(it).get(T::class.java)
        } else {
            ViewModelProvider(it, BaseViewModelFactory(creator)).get(T::class.java)
        }
    }
}

inline fun <reified T : ViewModel> FragmentActivity.getViewModel(noinline creator: (() -> T)? = null) =
        if (creator == null) ViewModelProvider(this).get(T::class.java) else ViewModelProvider(this, BaseViewModelFactory(creator)).get(T::class.java)


inline fun <reified T : ViewModel> Fragment.getViewModel(noinline creator: (() -> T)? = null): T =
        if (creator == null) ViewModelProvider(this).get(T::class.java) else ViewModelProvider(this, BaseViewModelFactory(creator)).get(T::class.java)
