package cn.com.drarevia.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.com.drarevia.a.Config;
import cn.com.drarevia.d.AuthListener;
import cn.com.drarevia.d.NetworkUtil;

import com.js.shiance.app.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class DrareviaDecoderTest {

    @Test
    public void theLicenceIsRefusedAtStartAndStaysRefused() {
        Backend.start();
        NetworkUtil.setClientAuth("");

        // the app runs the check as it starts
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> !NetworkUtil.getClientAuth().isEmpty());
        // the app key went out encrypted with the project's public key; no token came back, the refusal stands in its place
        assertFalse(Config.identityCode.isEmpty());
        assertEquals("应用未授权", NetworkUtil.getClientAuth());

        // asked again, as a query that finds its licence expired asks, it is refused again
        AtomicInteger refused = new AtomicInteger();
        Config.authTask.setListener(new AuthListener() {
            @Override
            public void onSuccess() {
                refused.set(-1);
            }

            @Override
            public void onFailure(int code, String result) {
                refused.set(code);
            }
        });
        Config.authTask.start3();
        Wait.until(() -> refused.get() != 0);
        assertEquals(2001, refused.get());
    }
}
