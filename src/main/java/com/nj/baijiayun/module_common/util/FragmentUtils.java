/*
 * Creates fragments by reflection through their no-argument constructor and attaches arguments.
 * The arguments are either a new bundle holding an int under "type" or a bundle the caller
 * supplies.
 */
package com.nj.baijiayun.module_common.util;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

public class FragmentUtils {

    /**
     * create a fragment whose arguments hold the given type under the key "type"
     * @param type        integer
     * @param clazz       Type .class
     */
    public static <TYPE extends Fragment> TYPE newFragmentWithType(int type, Class<TYPE> clazz) {
        TYPE fragment = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor. An exception thrown
            // by the constructor itself is not caught by this block.
            fragment = clazz.newInstance();
            Bundle arguments = new Bundle();
            arguments.putInt("type", type);
            fragment.setArguments(arguments);
        } catch (IllegalAccessException | InstantiationException ex) {
            // On either caught exception the error is only logged, and null is returned, so
            // callers must handle a null fragment.
            Log.e("TAG", ex.getMessage());
        }
        return fragment;
    }

    public static <TYPE extends Fragment> TYPE newFragment(Bundle bundle, Class<TYPE> clazz) {
        TYPE fragment = null;
        try {
            fragment = clazz.newInstance();
            fragment.setArguments(bundle);
        } catch (IllegalAccessException | InstantiationException ex) {
            Log.e("TAG", ex.getMessage());
        }
        return fragment;
    }
}
