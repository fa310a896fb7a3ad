package com.lanbelio.myography;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.lanbelio.myography.db.MyContentProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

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
