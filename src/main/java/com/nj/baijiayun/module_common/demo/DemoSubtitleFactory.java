/*
 * Supplies the subtitle String for injection by resolving a DemoActivity from its provider and
 * passing it to DemoModule.provideSubtitle. The get(), getSubtitle and provideSubtitle methods
 * form one chain from provider to activity to string.
 */
package com.nj.baijiayun.module_common.demo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DemoSubtitleFactory implements Factory<String> {
  private final Provider<DemoActivity> activityProvider;

  public DemoSubtitleFactory(Provider<DemoActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    return getSubtitle(activityProvider);
  }

  public static DemoSubtitleFactory create(Provider<DemoActivity> activityProvider) {
    return new DemoSubtitleFactory(activityProvider);
  }

  public static String getSubtitle(Provider<DemoActivity> activityProvider) {
    return provideSubtitle(activityProvider.get());
  }

  public static String provideSubtitle(DemoActivity activity) {
    String subtitle = DemoModule.provideSubtitle(activity);
    // A null from DemoModule is rejected here with a NullPointerException carrying this message,
    // so users of the binding never receive null.
    Preconditions.checkNotNull(subtitle, "Cannot return null from a non-@Nullable @Provides method");
    return subtitle;
  }
}
