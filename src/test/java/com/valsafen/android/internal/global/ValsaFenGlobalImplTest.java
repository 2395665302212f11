/*
 * Checks that the global object is one shared instance for activity and application contexts, that
 * with the cache flag off it has no cache, and that it has one Ssl object for all callers.
 */
package com.valsafen.android.internal.global;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valsafen.android.api.ValsaFenGlobal;
import com.valsafen.android.testutil.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValsaFenGlobalImplTest {

    @Test
    public void sharedInstanceIsOneObjectWithNoCacheAndItsSslSettings() {
        ValsaFenGlobal global = ValsaFenGlobalImpl.getSharedInstance(Page.activity());
        // Asked from the activity and from the application, the shared instance is the same
        // object.
        assertSame(global, ValsaFenGlobalImpl.getSharedInstance(RuntimeEnvironment.getApplication()));
        // Feature.CACHE is off, so the global core view never creates its cache.
        assertNull(global.getCache());
        assertNotNull(global.getSsl());
        // A later lookup returns the same Ssl object, not a new one.
        assertSame(global.getSsl(), ValsaFenGlobalImpl.getSharedInstance(Page.activity()).getSsl());
    }
}
