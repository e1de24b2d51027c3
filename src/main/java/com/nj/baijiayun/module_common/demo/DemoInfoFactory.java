/*
 * Builds a DemoInfo from a title provider and a subtitle provider as a Dagger Factory, so each
 * get() call reads both providers again and constructs a new DemoInfo.
 */
package com.nj.baijiayun.module_common.demo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DemoInfoFactory implements Factory<DemoInfo> {
  private final Provider<String> titleProvider;

  private final Provider<String> subtitleProvider;

  public DemoInfoFactory(Provider<String> titleProvider, Provider<String> subtitleProvider) {
    this.titleProvider = titleProvider;
    this.subtitleProvider = subtitleProvider;
  }

  @Override
  public DemoInfo get() {
    return provideInfo(titleProvider, subtitleProvider);
  }

  public static DemoInfoFactory create(Provider<String> titleProvider,
      Provider<String> subtitleProvider) {
    return new DemoInfoFactory(titleProvider, subtitleProvider);
  }

  public static DemoInfo provideInfo(Provider<String> titleProvider,
      Provider<String> subtitleProvider) {
    // The title is read before the subtitle, matching the order of the DemoInfo constructor's
    // arguments.
    return new DemoInfo(titleProvider.get(), subtitleProvider.get());
  }
}
