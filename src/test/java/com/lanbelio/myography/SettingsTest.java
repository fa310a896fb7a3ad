/*
 * Covers the settings screen's preferences (remember PIN, export, backup, restore and background)
 * and the automatic backup that MainActivity makes. Tests reach the preference fragment through
 * settings(), press preferences given by string resource ids, and answer the dialog each one opens
 * through ShadowAlertDialog. Results are read from the default preferences, from the backup file
 * under MyographyData on external storage, and from the Biography database opened read-only.
 */
package com.lanbelio.myography;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.lanbelio.myography.support.ExternalFiles;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
    /**
     * Reads the same default preferences the app uses, so values written here are seen by the
     * activities under test.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private File backupFile() {
        return new File(Environment.getExternalStorageDirectory(), "MyographyData/myography.backup");
    }

    private long entriesInDatabase() {
        // Opens the database file directly, so the count does not go through the content provider;
        // the handle is closed before returning.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("Biography").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        long count = android.database.DatabaseUtils.queryNumEntries(db, "Entry");
        db.close();
        return count;
    }

    /** Turns "remember PIN" off, answering its PIN dialog with the given text. */
    private void turnRememberOff(CheckBoxPreference box, String pin) {
        // Calls the change listener with false, as unticking would, then types the PIN into the
        // EditText of the dialog it opens.
        box.getOnPreferenceChangeListener().onPreferenceChange(box, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void rememberPinTurnsOffOnlyWithTheRightPin() {
        preferences.edit().putInt("password", 456).apply();
        CheckBoxPreference box = (CheckBoxPreference) settings().findPreference("remember_pass");
        assertFalse(box.isChecked());
        // Turning remember on asks for nothing and sets rememberPass at once.
        box.getOnPreferenceChangeListener().onPreferenceChange(box, true);
        assertTrue(preferences.getBoolean("rememberPass", false));

        turnRememberOff(box, "");
        assertEquals(text(R.string.introduce_password), toast());
        turnRememberOff(box, "455");
        assertEquals(text(R.string.incorrect_password), toast());
        // After an empty PIN and a wrong PIN, remember stays on both in the preferences and on the
        // box.
        assertTrue(preferences.getBoolean("rememberPass", false));
        assertTrue(box.isChecked());
        turnRememberOff(box, "456");
        assertFalse(preferences.getBoolean("rememberPass", true));
    }

    @Test
    public void exportWritesEveryEntryInDateOrderAndShares() throws Exception {
        insertEntry("Trip", "To the sea", 5, 3, 2014, "010000000001");
        insertEntry("Exam", "", 1, 1, 2010, "100000000000");
        press(settings(), R.string.export);

        // Export writes the app name plus .txt into the app's private files directory.
        File file = new File(context.getFilesDir(), text(R.string.app_name) + ".txt");
        String bio = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(bio.startsWith("\n" + text(R.string.my_biography)));
        // Older entries come first: Exam (2010) before Trip (2014). An entry with empty details
        // goes straight from its date line to Categories, and its labels are separated by a space.
        assertTrue(bio.indexOf("1/1/2010\tExam\nCategories\tFamily") < bio.indexOf("5/3/2014\tTrip\nTo the sea\nCategories\tFriends Other"));
        // The share goes through a chooser whose inner send intent streams the export file's URI.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void answerYes(int key) {
        press(settings(), key);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void backupAndRestoreFromSettings() {
        Uri trip = insertEntry("Trip", "", 5, 3, 2014, "010000000000");
        answerYes(R.string.backup);
        assertEquals(text(R.string.backup_success), toast());
        assertTrue(backupFile().exists());
        // Deleting through the content resolver empties the table, so the restore must bring the
        // row back from the file.
        context.getContentResolver().delete(trip, null, null);
        assertEquals(0, entriesInDatabase());

        answerYes(R.string.restore);
        assertEquals(text(R.string.read_correct), toast());
        assertEquals(1, entriesInDatabase());
    }

    @Test
    public void backupAndRestoreReportTheirErrors() throws Exception {
        insertEntry("Trip", "", 5, 3, 2014, "010000000000");
        backupFile().getParentFile().mkdirs();
        // A backup file that is not a database makes restore fail with read_error_2 and leaves the
        // current entry in place.
        Files.write(backupFile().toPath(), "not a database".getBytes());
        answerYes(R.string.restore);
        assertEquals(text(R.string.read_error_2), toast());
        assertEquals(1, entriesInDatabase());

        // With external storage removed, backup and restore each report their own error.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        answerYes(R.string.backup);
        assertEquals(text(R.string.backup_error), toast());
        answerYes(R.string.restore);
        assertEquals(text(R.string.read_error_3), toast());
    }

    @Test
    public void mainActivityBacksUpEveryTwoDaysAndFirstRunBackupCopies() {
        insertEntry("Trip", "", 5, 3, 2014, "010000000000");
        Robolectric.buildActivity(MainActivity.class).setup();
        // A first launch stores date_firstlaunch but makes no backup.
        assertFalse(backupFile().exists());
        long firstLaunch = preferences.getLong("date_firstlaunch", 0);
        assertTrue(firstLaunch > 0);
        // 47 hours since the stored date is too soon for a backup; 49 hours passes the two-day
        // mark, and that launch backs up and moves date_firstlaunch forward again to no earlier
        // than its first value.
        preferences.edit().putLong("date_firstlaunch", firstLaunch - 47 * 60 * 60 * 1000L).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(backupFile().exists());
        preferences.edit().putLong("date_firstlaunch", firstLaunch - 49 * 60 * 60 * 1000L).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(backupFile().exists());
        assertTrue(preferences.getLong("date_firstlaunch", 0) >= firstLaunch);

        backupFile().delete();
        // firstRunBackup creates the backup file again after it has been deleted.
        ExternalFiles.firstRunBackup();
        assertTrue(backupFile().exists());
    }

    @Test
    public void backgroundPreferenceOffersTheAppsBackgroundsOrTheGallery() {
        SettingsActivity.SettingsFragment settings = settings();
        press(settings, R.string.background);
        // The background dialog's positive button opens the app's own backgrounds; the negative
        // one opens the gallery and also stores settings as the origin.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(BackgroundActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        press(settings, R.string.background);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(GalleryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("settings", preferences.getString("origin", ""));
    }
}
