package com.nj.baijiayun.module_public.helper;

import android.content.Context;

import com.nj.baijiayun.module_public.BaseApp;

/**
 * The logged-in user's token, kept in the app's "account" preferences.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Null when no token is stored. BaseApp must already be created.
        return BaseApp.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE).getString("token", null);
    }
}
