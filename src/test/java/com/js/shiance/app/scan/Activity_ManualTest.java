/*
 * Tests manual barcode entry in Activity_Manual against the test backend, which @Before starts
 * before building a fresh screen for each test. query types a barcode and presses the query label.
 * A known code starts Activity_CommodityDetails, while bad input is reported by a toast or by a
 * dialog whose message shownDialogMessage reads.
 */
package com.js.shiance.app.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_ManualTest {

    private Activity_Manual manual;

    @Before
    public void open() {
        Backend.start();
        manual = Robolectric.buildActivity(Activity_Manual.class).setup().get();
    }

    private void query(String barcode) {
        ((EditText) manual.findViewById(R.id.et_manual)).setText(barcode);
        manual.findViewById(R.id.tv_manual).performClick();
    }

    private static String shownDialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or the latest one is no longer showing, so callers
        // never read a dismissed dialog's text.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.dialog_message)).getText().toString() : null;
    }

    @Test
    public void aBarcodeTheServerKnowsOpensItsProduct() {
        query("6901234500011");

        Wait.until(() -> shadowOf(manual).peekNextStartedActivity() != null);
        Intent details = shadowOf(manual).getNextStartedActivity();
        assertEquals(Activity_CommodityDetails.class.getName(), details.getComponent().getClassName());
        // 0 is the default, so an absent id extra fails the assert.
        assertEquals(1001L, details.getLongExtra("id", 0));
    }

    @Test
    public void emptyMalformedAndUnknownBarcodesAreTold() {
        query("");
        assertEquals(manual.getString(R.string.scan_manual_kong), ShadowToast.getTextOfLatestToast());

        query("12345");
        // Five digits fail the length check locally, and a dialog lists the allowed lengths of 8,
        // 12, 13 or 14 digits.
        assertEquals("商品条码格式不正确，请输入8位、12位、13位或14位数字条码", shownDialogMessage());
        // Dismissing this dialog is required, otherwise the wait below would match its
        // still-showing message at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commit).performClick();

        // Thirteen digits pass the format check, so the request goes out and the not-found reply
        // brings the scan_dialog_none dialog; no screen is opened.
        query("6900000000000");
        Wait.until(() -> shownDialogMessage() != null);
        assertEquals(manual.getString(R.string.scan_dialog_none), shownDialogMessage());
        assertEquals(null, shadowOf(manual).peekNextStartedActivity());
    }
}
