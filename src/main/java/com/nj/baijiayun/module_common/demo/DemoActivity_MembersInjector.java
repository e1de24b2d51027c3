package com.nj.baijiayun.module_common.demo;

import dagger.MembersInjector;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Injects DemoActivity's presenter from the demo bindings: the activity itself, the title and
 * subtitle that DemoModule provides, and the DemoInfo built from them.
 */
public final class DemoActivity_MembersInjector implements MembersInjector<DemoActivity> {

  /**
   * BaseAppActivity.inject finds this class by name and calls this method from onCreate, before
   * the layout is set.
   */
  @Override
  public void injectMembers(DemoActivity instance) {
    Provider<DemoActivity> activityProvider = InstanceFactory.create(instance);
    Provider<DemoInfo> infoProvider = DemoInfoFactory.create(
        DemoTitleFactory.create(activityProvider), DemoSubtitleFactory.create(activityProvider));
    // The presenter receives the same activity instance that it is injected into.
    instance.mPresenter = new DemoActivityPresenter(instance, infoProvider);
  }
}
