/*
 * Checks under Robolectric that the application object built from the manifest is the TapatalkApp
 * singleton and has initialised the image loader. It also checks that ActivityContext can be built
 * and brought up.
 */
package com.syledor.tapatalkpro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syledor.tools.activity.ActivityContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapatalkAppTest {

    @Test
    public void startsTheAppFromTheManifestAndLaunchesTheActivity() {
        TapatalkApp app = (TapatalkApp) RuntimeEnvironment.getApplication();
        assertSame(app, TapatalkApp.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        // setup takes the activity through create, start and resume, so an exception in any of
        // those fails the test.
        assertNotNull(Robolectric.buildActivity(ActivityContext.class).setup().get());
    }
}
