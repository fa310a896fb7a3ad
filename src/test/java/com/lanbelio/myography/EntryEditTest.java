package com.lanbelio.myography;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanbelio.myography.db.MyContentProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EntryEditTest extends AppTestBase {

    private EntryEdit open(String mode, Uri entry) {
        Intent intent = new Intent().putExtra("mode", mode);
        if (entry != null)
            intent.putExtra("rowId", entry.getLastPathSegment());
        EntryEdit edit = Robolectric.buildActivity(EntryEdit.class, intent).setup().get();
        idle();
        return edit;
    }

    private Cursor entries() {
        return context.getContentResolver().query(MyContentProvider.CONTENT_URI, null, null, null, null);
    }

    private void type(EntryEdit edit, int id, String value) {
        ((EditText) edit.findViewById(id)).setText(value);
    }

    @Test
    public void saveNeedsSubjectDateAndOneCategory() {
        EntryEdit edit = open("add", null);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals(text(R.string.enter_subject), toast());
        type(edit, R.id.subject, "  ");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals(text(R.string.enter_subject), toast());
        type(edit, R.id.subject, "Trip");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals(text(R.string.enter_date), toast());
        type(edit, R.id.date, "5/3/2014");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals(text(R.string.enter_one_category), toast());
        assertEquals(0, entries().getCount());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void dateTextGivesDayMonthAndYear() {
        assertEquals(5, EntryEdit.getDate(0, "5/3/2014"));
        assertEquals(3, EntryEdit.getDate(1, "5/3/2014"));
        assertEquals(2014, EntryEdit.getDate(2, "5/3/2014"));
        assertEquals(-1, EntryEdit.getDate(1, "5//2014"));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), EntryEdit.getDate(2, "5/3/x"));
    }

    @Test
    public void otherCategoryTakesItsOwnName() {
        EntryEdit edit = open("add", null);
        type(edit, R.id.subject, "Dog");
        type(edit, R.id.date, "1/2/2013");
        CheckBox other = edit.findViewById(R.id.checkBox12);
        other.setChecked(true);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.new_category_title), shadowOf(name).getTitle().toString());
        click(name, AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.other), other.getText().toString());
        other.setChecked(false);
        other.setChecked(true);
        name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("Pets");
        click(name, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Pets", other.getText().toString());
        shadowOf(edit).clickMenuItem(R.id.action_save);

        Cursor cursor = entries();
        cursor.moveToFirst();
        assertEquals("000000000001", cursor.getString(cursor.getColumnIndex("category")));
        assertEquals("Pets", cursor.getString(cursor.getColumnIndex("other")));
        EntryEdit again = open("edit", Uri.withAppendedPath(MyContentProvider.CONTENT_URI, cursor.getString(0)));
        assertEquals("Pets", ((CheckBox) again.findViewById(R.id.checkBox12)).getText().toString());
    }

    @Test
    public void deleteFromTheEditorAsksFirst() {
        Uri entry = insertEntry("Trip", "", 5, 3, 2014, "010000000000");
        EntryEdit edit = open("edit", entry);
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.delete_dialog_message), shadowOf(ask).getMessage().toString());
        click(ask, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, entries().getCount());
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, entries().getCount());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void backAfterAChangeCanDiscardIt() {
        Uri entry = insertEntry("Trip", "", 5, 3, 2014, "010000000000");
        EntryEdit edit = open("edit", entry);
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        edit = open("edit", entry);
        type(edit, R.id.subject, "Changed");
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(edit.isFinishing());
        Cursor cursor = entries();
        cursor.moveToFirst();
        assertEquals("Trip", cursor.getString(cursor.getColumnIndex("subject")));
    }
}
