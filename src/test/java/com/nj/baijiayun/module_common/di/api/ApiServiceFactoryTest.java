package com.nj.baijiayun.module_common.di.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Alone in its class (its own process): with a plain application nothing sets up the HTTP stack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiServiceFactoryTest {

    @Test
    public void failsWithDaggersMessageWhenNoServiceIsSet() {
        try {
            // Without a service, the Dagger-provided value is null and get() throws this NPE.
            // fail() throws AssertionError, which the catch does not swallow.
            ApiServiceFactory.create().get();
            fail();
        } catch (NullPointerException e) {
            assertEquals("Cannot return null from a non-@Nullable @Provides method", e.getMessage());
        }
    }
}
