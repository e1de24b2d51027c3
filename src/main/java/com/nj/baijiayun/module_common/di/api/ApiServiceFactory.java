package com.nj.baijiayun.module_common.di.api;

import i.a.c_2;
import i.a.f_2;

import o.s;

/**
 * Stateless factory, so one shared INSTANCE serves every create() call.
 */
public final class ApiServiceFactory implements c_2<s> {
  private static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

  public static ApiServiceFactory create() {
    return INSTANCE;
  }

  public static s provideService() {
    return createService();
  }

  public static s createService() {
    s service = ApiModule.provideService();
    // A null service fails here with this message instead of reaching the caller later.
    f_2.b(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }

  @Override
  public s get() {
    return provideService();
  }
}
