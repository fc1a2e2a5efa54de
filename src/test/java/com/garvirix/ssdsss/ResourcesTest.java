/*
 * Checks under Robolectric that two drawable ids written as plain numbers still resolve to the
 * expected resource names, and that the first one can be loaded.
 */
package com.garvirix.ssdsss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** The code loads these two drawables as "drawable://<id>": their ids must not move. */
    @Test
    public void drawablesNamedByNumberKeepTheirIds() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getResourceName returns package:type/name, so if the resource is renumbered, this
        // assertion fails before any lookup by number fails at run time.
        assertEquals("com.garvirix.ssdsss:drawable/home_viewpage", res.getResourceName(2130837567));
        assertEquals("com.garvirix.ssdsss:drawable/iv_policy", res.getResourceName(2130837588));
        assertNotNull(res.getDrawable(2130837567, null));
    }
}
