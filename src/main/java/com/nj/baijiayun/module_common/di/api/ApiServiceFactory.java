/*
 * Dagger factory for Retrofit that shares one stateless instance; each get() fetches the service
 * from ApiModule and rejects a null result.
 */
package com.nj.baijiayun.module_common.di.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<Retrofit> {
  /**
   * The factory holds no state, so create() can always return this single instance.
   */
  private static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

  public static ApiServiceFactory create() {
    return INSTANCE;
  }

  public static Retrofit provideService() {
    return createService();
  }

  public static Retrofit createService() {
    Retrofit service = ApiModule.provideService();
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }

  @Override
  public Retrofit get() {
    return provideService();
  }
}
