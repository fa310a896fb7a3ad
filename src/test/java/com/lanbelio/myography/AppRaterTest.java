package com.lanbelio.myography;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppRaterTest extends AppTestBase {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private SharedPreferences rater() {
        return context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    /** Starts PassActivity as the phone does and returns the rate dialog it showed, if any. */
    private AlertDialog launch() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("password", 123).apply();
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(PassActivity.class).setup();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void makeDue() {
        rater().edit().putLong("launch_count", 6).putLong("first_launch", System.currentTimeMillis() - 4 * DAY).apply();
    }

    @Test
    public void promptAppearsOnceDueAndRateOpensTheStore() {
        assertNull(launch());
        assertEquals(1, rater().getLong("launch_count", 0));
        rater().edit().putLong("launch_count", 10).apply();
        assertNull(launch());   // enough launches, too few days

        makeDue();
        AlertDialog dialog = launch();
        assertEquals(text(R.string.rate_title), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains(text(R.string.app_name)));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanbelio.myography", store.getDataString());
    }

    @Test
    public void laterAsksAgainAfterTheNextPeriodAndNoThanksStopsForGood() {
        makeDue();
        click(launch(), AlertDialog.BUTTON_NEUTRAL);
        rater().edit().putLong("launch_count", 10).apply();
        assertNull(launch());
        makeDue();
        click(launch(), AlertDialog.BUTTON_NEGATIVE);
        makeDue();
        assertNull(launch());
    }
}
