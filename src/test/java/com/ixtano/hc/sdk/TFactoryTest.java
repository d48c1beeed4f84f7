/*
 * Checks that TFactory.getClass returns an instance for a class on the classpath and null for one
 * that is absent, rather than throwing.
 */
package com.ixtano.hc.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtano.admob.AdMobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Channels and ad modules are looked up by class name: a present one is created, an absent one answers null.
 */
@RunWith(RobolectricTestRunner.class)
public class TFactoryTest {

    @Test
    public void createsAPresentClassAndAnswersNullForAnAbsentOne() {
        assertTrue(TFactory.getClass("com.ixtano.admob.AdMobSDK") instanceof AdMobSDK);
        assertNull(TFactory.getClass("com.ixtano.tsdk.min.MinSDK"));
    }
}
