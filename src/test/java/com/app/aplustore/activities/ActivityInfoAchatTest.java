/*
 * Robolectric tests of ActivityInfoAchat: each opens the screen with a status, payment id, message
 * and product name, then checks the text and views it shows. With REQUEST_ACCEPTED the screen's
 * result depends on the backend's answer for the payment id, which is "1" only if the test put
 * that id in ShopBackend.PAID; another status shows the message extra directly. BackendTest starts
 * the backend before each test, and await() pumps the main looper until the OK button appears.
 */
package com.app.aplustore.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.app.aplustore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shop.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class ActivityInfoAchatTest extends BackendTest {

    /**
     * setup() runs the activity through create, start and resume, so any request is already sent
     * when this returns; the product name holds an ampersand, so the paid test can check it
     * reaches the backend intact.
     */
    private static ActivityController<ActivityInfoAchat> open(String status, String paymentId) {
        Intent intent = new Intent().putExtra("status", status).putExtra("paymentId", paymentId)
                .putExtra("message", "Paiement refusé par l'opérateur").putExtra("product_name", "Sac & ceinture");
        return Robolectric.buildActivity(ActivityInfoAchat.class, intent).setup();
    }

    private static int visibility(ActivityInfoAchat activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void otherStatusShowsItsMessage() {
        assertEquals("Paiement refusé par l'opérateur", open("REQUEST_REJECTED", "p0").get().info.getText().toString());
    }

    @Test
    public void paidPaymentShowsSuccessAndOkCloses() throws Exception {
        // Added before the screen opens, so the backend answers "1" for p1 as soon as it is asked.
        ShopBackend.PAID.add("p1");
        ActivityInfoAchat activity = open("REQUEST_ACCEPTED", "p1").get();
        await(() -> visibility(activity, R.id.b_ok) == View.VISIBLE);

        assertEquals("Sac & ceinture", ShopBackend.last.get("product_name"));
        assertEquals(activity.getString(R.string.pay_succes) + "\n" + activity.getString(R.string.pay_indic),
                activity.info.getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.valider));
        assertEquals(View.VISIBLE, visibility(activity, R.id.indication));
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));
        activity.findViewById(R.id.b_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidPaymentShowsFailure() throws Exception {
        // p2 is never added to PAID, so the backend answers "-1".
        ActivityInfoAchat activity = open("REQUEST_ACCEPTED", "p2").get();
        await(() -> visibility(activity, R.id.b_ok) == View.VISIBLE);

        assertEquals(activity.getString(R.string.pay_echec), activity.info.getText().toString());
        assertEquals(View.GONE, visibility(activity, R.id.valider));
    }

    @Test
    public void leavingWhilePendingStopsPolling() throws Exception {
        // destroy() runs right after setup, while the request is still pending; await then uses up
        // its 100 rounds and must return false because the OK button never appears.
        ActivityController<ActivityInfoAchat> screen = open("REQUEST_ACCEPTED", "p3").destroy();
        assertFalse(await(() -> visibility(screen.get(), R.id.b_ok) == View.VISIBLE));
    }
}
