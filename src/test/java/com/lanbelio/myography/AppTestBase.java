package com.lanbelio.myography;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;

import com.lanbelio.myography.db.MyContentProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lays the app's data where a phone keeps it: Environment.getDataDirectory() (ANDROID_DATA, set by
 * the build) + "/data/com.lanbelio.myography" links to the app's own data folder, and the external
 * storage is mounted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Context context;

    @Before
    public void layOutDataLikeAPhone() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File link = new File(Environment.getDataDirectory(), "data/" + context.getPackageName());
        link.getParentFile().mkdirs();
        Files.deleteIfExists(link.toPath());
        Files.createSymbolicLink(link.toPath(), context.getDataDir().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(android.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    protected SettingsActivity.SettingsFragment settings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return (SettingsActivity.SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Clicks the preference whose key is the text of the string resource. */
    protected void press(SettingsActivity.SettingsFragment settings, int key) {
        Preference preference = settings.findPreference(text(key));
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    /** A PNG of the given size, as the gallery or the camera would give it. */
    protected static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Lets GalleryActivity, started by the given activity, pick an image that the system serves. */
    protected Intent pickImage(Activity caller, int resultCode) {
        final byte[] image = png(40, 30);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
        ShadowActivity.IntentForResult started = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started == null ? null : started.intent).setup().get();
        Intent chooser = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(text(R.string.select_image), chooser.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(gallery).receiveResult(chooser, resultCode, new Intent().setData(uri));
        assertTrue(gallery.isFinishing());
        if (started != null)
            shadowOf(caller).receiveResult(started.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle();
        return shadowOf(gallery).getResultIntent();
    }

    protected String text(int id) {
        return context.getString(id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Uri insertEntry(String subject, String details, int day, int month, int year, String category) {
        ContentValues values = new ContentValues();
        values.put("subject", subject);
        values.put("details", details);
        values.put("day", day);
        values.put("month", month);
        values.put("year", year);
        values.put("category", category);
        values.put("photo", "");
        values.put("other", "");
        return context.getContentResolver().insert(MyContentProvider.CONTENT_URI, values);
    }
}
