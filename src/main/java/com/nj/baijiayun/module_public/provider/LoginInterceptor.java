/*
 * ARouter interceptor at priority 1 that logs once when initialised and once per navigation, then
 * passes every postcard on unchanged.
 */
package com.nj.baijiayun.module_public.provider;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {
        Log.i("LoginInterceptor", "LoginInterceptor 初始化");
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Log.i("LoginInterceptor", "LoginInterceptor 开始执行");
        // ARouter waits for onContinue or onInterrupt from each interceptor; this hands the
        // postcard to the next stage.
        callback.onContinue(postcard);
    }
}
