/*
 * Robolectric tests of SMS sign-in: each saves the phone number 237600000001 in default
 * preferences, then broadcasts a built SMS_RECEIVED intent carrying a code. The backend that
 * BackendTest starts accepts only 4821 for that number. A matching code should open MainActivity
 * and store both the code and the connection flag. A wrong code should show a toast and start
 * nothing.
 */
package com.app.aplustore.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

@RunWith(RobolectricTestRunner.class)
public class MySmsReceiverTest extends BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences preferences;

    /** SMS_RECEIVED with one GSM SMS-DELIVER PDU from 237600000001 whose UCS-2 body is the code. */
    private static Intent sms(String code) {
        // The length byte is the body's byte count written as two hex digits; UTF-16BE uses two
        // bytes per character, so "4821" gives 4 × 2 = 8, written "08".
        String pdu = "00040C91326700000010000862216121000000" + String.format("%02X", code.length() * 2)
                + HexFormat.of().formatHex(code.getBytes(StandardCharsets.UTF_16BE));
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra(MySmsReceiver.SMS_BUNDLE, new Object[] {HexFormat.of().parseHex(pdu)});
    }

    @Before
    public void saveTel() {
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() writes synchronously, so the number is stored before any broadcast is sent.
        preferences.edit().putString("menage_tel", "237600000001").commit();
    }

    @Test
    public void rightCodeLogsIn() throws Exception {
        app.sendBroadcast(sms("4821"));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4821", preferences.getString("code", null));
        // The connection flag lives in the separate "aplustore" file that SharedPref writes, not
        // in the default preferences.
        assertEquals("YES", app.getSharedPreferences("aplustore", 0).getString("etat_connection", null));
    }

    @Test
    public void wrongCodeShowsToast() throws Exception {
        app.sendBroadcast(sms("1111"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Code ou numéro de téléhone incorrect!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
