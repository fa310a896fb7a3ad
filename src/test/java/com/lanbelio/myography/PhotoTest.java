/*
 * Checks how the EntryEdit editor takes a photo from the gallery or the camera, shows it, keeps it
 * across recreation, and saves or removes it with the entry. open builds the editor from an intent
 * whose mode extra is add or edit, with rowId naming the entry to edit. showsPhoto counts a photo
 * as shown when imageView1 holds a bitmap and button1, which removes the photo, is visible.
 * Gallery picks go through pickImage and camera shots through the capture intent's output file; in
 * both cases the path ends up under the picture key of the saved state.
 */
package com.lanbelio.myography;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanbelio.myography.db.MyContentProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PhotoTest extends AppTestBase {

    private EntryEdit open(Intent intent) {
        EntryEdit edit = Robolectric.buildActivity(EntryEdit.class, intent).setup().get();
        idle();
        return edit;
    }

    private static boolean showsPhoto(EntryEdit edit) {
        return ((ImageView) edit.findViewById(R.id.imageView1)).getDrawable() instanceof BitmapDrawable
                && edit.findViewById(R.id.button1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void galleryPhotoIsSavedWithTheEntryAndCanBeDeleted() {
        EntryEdit edit = open(new Intent().putExtra("mode", "add"));
        assertFalse(showsPhoto(edit));
        edit.findViewById(R.id.imageView1).performClick();
        // Tapping the image stores entryEdit under the origin preference.
        assertEquals("entryEdit", PreferenceManager.getDefaultSharedPreferences(context).getString("origin", ""));
        Intent answer = pickImage(edit, Activity.RESULT_OK);
        // The answer carries the picked image's content URI in its imagePath extra.
        assertEquals("content://media/external/images/media/7", answer.getStringExtra("imagePath"));
        assertTrue(showsPhoto(edit));
        ((EditText) edit.findViewById(R.id.subject)).setText("Beach");
        ((EditText) edit.findViewById(R.id.date)).setText("2/8/2016");
        ((CheckBox) edit.findViewById(R.id.checkBox6)).setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.action_save);

        // The saved entry is the only row, so the first cursor row is that entry, and column 0
        // gives the id used to reopen it in edit mode.
        Cursor cursor = context.getContentResolver().query(MyContentProvider.CONTENT_URI, null, null, null, null);
        cursor.moveToFirst();
        Intent reopen = new Intent().putExtra("mode", "edit").putExtra("rowId", cursor.getString(0));
        edit = open(reopen);
        assertTrue(showsPhoto(edit));
        // Removing the photo and then saving stores the entry without it, so reopening shows no
        // photo.
        edit.findViewById(R.id.button1).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.button1).getVisibility());
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertFalse(showsPhoto(open(reopen)));
    }

    @Test
    public void pickedPhotoOutlivesTheEditorsRecreation() {
        // The row id is the last path segment of the URI that insertEntry returns.
        Intent intent = new Intent().putExtra("mode", "edit").putExtra("rowId", insertEntry("Beach", "", 2, 8, 2016, "100000000000").getLastPathSegment());
        EntryEdit edit = open(intent);
        edit.findViewById(R.id.imageView1).performClick();
        pickImage(edit, Activity.RESULT_OK);
        // The first editor fills state, and a second editor is built with setup(state); saving
        // that second editor again shows that the picked path came through the restore.
        Bundle state = new Bundle(), again = new Bundle();
        edit.onSaveInstanceState(state);
        Robolectric.buildActivity(EntryEdit.class, intent).setup(state).get().onSaveInstanceState(again);
        assertEquals("content://media/external/images/media/7", again.getString("picture"));
    }

    @Test
    public void cameraPhotoIsShownAndScanned() throws Exception {
        // Gives the package manager a camera feature and a handler for ACTION_IMAGE_CAPTURE, and
        // creates the public Pictures directory where the output file will be written.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();

        EntryEdit edit = open(new Intent().putExtra("mode", "add"));
        edit.findViewById(R.id.imageView1).performClick();
        // The positive button of the source dialog chooses the camera.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult capture = shadowOf(edit).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes an image to the EXTRA_OUTPUT path before the result arrives, as a camera app
        // would, so the editor has a file to load.
        Files.write(new File(output.getPath()).toPath(), png(30, 40));
        shadowOf(edit).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(showsPhoto(edit));
        // After a good capture the editor broadcasts a media scan for that same output URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(output, scan.getData());

        edit.findViewById(R.id.imageView1).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        capture = shadowOf(edit).getNextStartedActivityForResult();
        // A cancelled second capture keeps the first photo's path in the saved state and leaves no
        // file at the second output path.
        shadowOf(edit).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        Bundle state = new Bundle();
        edit.onSaveInstanceState(state);
        assertEquals(output.getPath(), state.getString("picture"));
        assertFalse(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).exists());
    }
}
