package com.nj.baijiayun.module_public;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_public.provider.AppHttpConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * The application: sets up the HTTP stack and the router.
 */
public class BaseApp extends Application {
    /**
     * The indexes that ARouter's processor writes for this app (module "app") and for ARouter itself.
     */
    private static final String[] ROUTE_INDEXES = {
            Consts.SUFFIX_ROOT + Consts.SEPARATOR + "app", Consts.SUFFIX_INTERCEPTORS + Consts.SEPARATOR + "app",
            Consts.SUFFIX_PROVIDERS + Consts.SEPARATOR + "app", Consts.SUFFIX_ROOT + Consts.SEPARATOR + "arouterapi",
            Consts.SUFFIX_PROVIDERS + Consts.SEPARATOR + "arouterapi"};
    /**
     * Set in onCreate. Code that calls getInstance before then gets null.
     */
    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so helpers that read BaseApp.getInstance() during init find it.
        instance = this;
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        HttpManager.getInstance().init(new AppHttpConfig(debuggable));
        // Must come before ARouter.init, which reads this cache.
        registerRouteIndexes();
        ARouter.init(this);
    }

    /**
     * ARouter finds its indexes by scanning the app's dex files, and keeps their names in its cache
     * for the next start of the same version. The names are known at build time, so the cache is
     * filled here: routes, interceptors and ARouter's own services load where there is no dex to
     * scan too.
     */
    private void registerRouteIndexes() {
        Set<String> names = new HashSet<>();
        for (String index : ROUTE_INDEXES) {
            // For example, "Root$$app" becomes
            // "com.alibaba.android.arouter.routes.ARouter$$Root$$app".
            names.add(Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + Consts.SDK_NAME + Consts.SEPARATOR + index);
        }
        // apply updates the in-memory preferences at once, so ARouter.init sees the names even
        // before they reach disk.
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, names).apply();
        // Records this version as seen, so ARouter.init reads the names from the cache instead of
        // scanning.
        if (PackageUtils.isNewVersion(this)) {
            PackageUtils.updateVersion(this);
        }
    }
}
