/*
 * Supplies the title String for injection: get() resolves a DemoActivity from its provider, and
 * provideTitle then hands it to DemoModule.provideTitle.
 */
package com.nj.baijiayun.module_common.demo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DemoTitleFactory implements Factory<String> {
  private final Provider<DemoActivity> activityProvider;

  public DemoTitleFactory(Provider<DemoActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    return getTitle(activityProvider);
  }

  public static DemoTitleFactory create(Provider<DemoActivity> activityProvider) {
    return new DemoTitleFactory(activityProvider);
  }

  public static String getTitle(Provider<DemoActivity> activityProvider) {
    return provideTitle(activityProvider.get());
  }

  public static String provideTitle(DemoActivity activity) {
    String title = DemoModule.provideTitle(activity);
    // A null title fails at once with a NullPointerException carrying this message, instead of
    // reaching the code that injects it.
    Preconditions.checkNotNull(title, "Cannot return null from a non-@Nullable @Provides method");
    return title;
  }
}
