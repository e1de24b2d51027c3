/*
 * Base activity for the UI screens. Before inflating the layout from getLayoutId, it locks the
 * orientation by device type unless a subclass opts out. It also offers toast helpers and thin
 * wrappers over the support FragmentManager. Every wrapper except switchFragment commits with
 * commitAllowingStateLoss, so it can run after state is saved, but that change may not survive a
 * restore.
 */
package com.baijiayun.liveuibase.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.baijiayun.livecore.utils.ToastCompat
import com.baijiayun.liveuibase.utils.DisplayUtils

abstract class BaseScreenActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orientation must be requested before setContentView so the first layout is already
        // in the locked orientation. Subclasses return false from isDefaultOrientation to keep
        // their own orientation.
        if (isDefaultOrientation()) {
            initScreenOrientation()
        }
        setContentView(getLayoutId())
    }

    open fun isDefaultOrientation(): Boolean {
        return true
    }

    // Phones are locked to portrait, tablets to landscape
    private fun initScreenOrientation() {
        requestedOrientation = if (!DisplayUtils.isPad(this)) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    protected open fun showToastMessage(message: String?) {
        // Null or empty messages are dropped here, so the String-resource overload also yields
        // nothing for an empty resource.
        if (TextUtils.isEmpty(message)) return
        runOnUiThread {
            // The toast is posted to the UI thread, so the activity may have finished by the time
            // it runs; this check skips the toast in that case.
            if (!isFinishing && !isDestroyed) {
                ToastCompat.showToastCenter(this, message, Toast.LENGTH_SHORT)
            }
        }
    }

    protected open fun showToastMessage(@StringRes resId: Int) {
        showToastMessage(resources.getString(resId))
    }

    protected open fun addFragment(viewId: Int, fragment: Fragment?, addToBackStack: Boolean, tag: String?) {
        val transaction = supportFragmentManager.beginTransaction()
        // A non-null tag adds the fragment under that tag, and a null tag adds it untagged. A null
        // fragment throws a NullPointerException at the !! in either branch.
        tag?.also { transaction.add(viewId, fragment!!, tag) } ?: transaction.add(viewId, fragment!!)
        transaction.commitAllowingStateLoss()
    }

    protected open fun addFragment(viewId: Int, fragment: Fragment?, addToBackStack: Boolean) {
        addFragment(viewId, fragment, addToBackStack, null)
    }

    protected open fun addFragment(viewId: Int, fragment: Fragment?, tag: String?) {
        addFragment(viewId, fragment, false, tag)
    }

    protected open fun addFragment(viewId: Int, fragment: Fragment?) {
        addFragment(viewId, fragment, false)
    }

    protected open fun removeFragment(fragment: Fragment?) {
        if (fragment == null) return
        supportFragmentManager.beginTransaction().apply {
            remove(fragment)
        }.commitAllowingStateLoss()
    }

    protected open fun removeAllFragment() {
        // Each fragment is removed in its own transaction, one commit per fragment.
        for (fragment in supportFragmentManager.fragments) {
            fragment?.also {
                supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }

    protected open fun replaceFragment(viewId: Int, fragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(viewId, fragment!!)
        transaction.commitAllowingStateLoss()
    }

    protected open fun hideFragment(fragment: Fragment) {
        // Hiding a fragment that is not attached to this manager is skipped instead of being
        // committed.
        if (!fragment.isAdded) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(fragment)
        transaction.commitAllowingStateLoss()
    }

    protected open fun showFragment(fragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.show(fragment!!)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Uses commit() rather than commitAllowingStateLoss, so this throws if called after the
     * activity has saved its state. The destination is added under id the first time and only
     * shown after that.
     */
    protected open fun switchFragment(from: Fragment, to: Fragment, id: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        if (!to.isAdded) {
            transaction.hide(from).add(id, to).commit()
        } else {
            transaction.hide(from).show(to).commit()
        }
    }

    protected open fun findFragment(id: Int): Fragment? {
        return supportFragmentManager.findFragmentById(id)
    }
}
