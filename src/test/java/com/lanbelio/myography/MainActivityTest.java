/*
 * Drives MainActivity under Robolectric against entries inserted through the test base. It checks
 * how the entry list renders, orders, filters and refreshes, and how it hands entries to the
 * EntryEdit editor. startMain keeps both the controller and the activity in fields that every
 * helper reads, so it must run before list, row, subjectAt or comeBack. Editor flows go from a
 * click on the list, to the started intent, to openEditor, which builds EntryEdit from that
 * intent. After the editor finishes, comeBack pauses and resumes the list so that it shows the
 * change before rows are read.
 */
package com.lanbelio.myography;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void startMain(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        idle();
    }

    private ListView list() {
        return main.findViewById(R.id.entryList);
    }

    private View row(int position) {
        // Asks the adapter for a new row view on each call instead of reading a child of the
        // ListView, so each call reflects the adapter's current data.
        return list().getAdapter().getView(position, null, list());
    }

    private String subjectAt(int position) {
        return ((TextView) row(position).findViewById(R.id.subject)).getText().toString();
    }

    private void comeBack() {
        // Pausing and then resuming is how these tests make the list pick up database and
        // preference changes made while it was running; the count and background asserts after
        // each call depend on it.
        controller.pause().resume();
        idle();
    }

    /** Starts the editor from the intent that the list started. */
    private EntryEdit openEditor() {
        // Takes the intent off the shadow's started-activity queue, so each call consumes one
        // start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EntryEdit.class.getName(), intent.getComponent().getClassName());
        EntryEdit edit = Robolectric.buildActivity(EntryEdit.class, intent).setup().get();
        idle();
        return edit;
    }

    @Test
    public void listShowsEntriesOnTheChosenBackgroundAndChanges() {
        // The last argument is a twelve-flag category string; the label asserts below show the
        // second flag as Friends and the last flag as Other.
        insertEntry("Trip", "To the sea", 5, 3, 2014, "010000000001");
        insertEntry("Exam", " ", 1, 1, 2010, "100000000000");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("background", 5).apply();
        startMain(new Intent());

        // Background preference 5 must paint the root layout with exactly this color; the later
        // check only requires that preference 3 gives a different one.
        assertEquals(0xFF3496FC, ((ColorDrawable) main.findViewById(R.id.relativeLayout).getBackground()).getColor());
        // Rows come newest date first: Trip (2014) at position 0, Exam (2010) at position 1.
        assertEquals(2, list().getCount());
        View row = row(0);
        assertEquals("5 of March, 2014", ((TextView) row.findViewById(R.id.dateText)).getText().toString());
        assertEquals("Trip", subjectAt(0));
        assertEquals("To the sea", ((TextView) row.findViewById(R.id.content)).getText().toString());
        LinearLayout labels = row.findViewById(R.id.categories);
        assertEquals("Friends", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals(text(R.string.other), ((TextView) labels.getChildAt(1)).getText().toString());
        // No picture was given for the entry, so the row's image is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.imageView1).getVisibility());
        // Exam's content is a single space, so content holding only whitespace hides the content
        // view.
        assertEquals(View.GONE, row(1).findViewById(R.id.content).getVisibility());

        insertEntry("Later", "", 1, 1, 2020, "100000000000");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("background", 3).apply();
        comeBack();
        // Later (2020) sorts above both older entries once the list reloads.
        assertEquals(3, list().getCount());
        assertEquals("Later", subjectAt(0));
        assertNotEquals(0xFF3496FC, ((ColorDrawable) main.findViewById(R.id.relativeLayout).getBackground()).getColor());
    }

    @Test
    public void newEntryIsSavedAndListed() {
        startMain(new Intent());
        shadowOf(main).clickMenuItem(R.id.action_new);
        EntryEdit edit = openEditor();
        ((EditText) edit.findViewById(R.id.subject)).setText("Wedding");
        ((EditText) edit.findViewById(R.id.details)).setText("Big day");
        edit.findViewById(R.id.date).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) edit.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // DatePicker months are zero-based, so month 5 is June and the field shows 20/6/2015.
        picker.updateDate(2015, 5, 20);
        click(picker, DatePickerDialog.BUTTON_POSITIVE);
        assertEquals("20/6/2015", ((EditText) edit.findViewById(R.id.date)).getText().toString());
        ((CheckBox) edit.findViewById(R.id.checkBox3)).setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Saving finishes the editor at once, with no confirmation dialog.
        assertTrue(edit.isFinishing());

        comeBack();
        assertEquals(1, list().getCount());
        assertEquals("Wedding", subjectAt(0));
        assertEquals("20 of June, 2015", ((TextView) row(0).findViewById(R.id.dateText)).getText().toString());
        assertEquals("Love", ((TextView) ((LinearLayout) row(0).findViewById(R.id.categories)).getChildAt(0)).getText().toString());
    }

    @Test
    public void rowClickEditsTheEntry() {
        insertEntry("Trip", "To the sea", 5, 3, 2014, "010000000000");
        startMain(new Intent());
        // The item id comes from the adapter so that the editor receives the right entry's row id.
        list().performItemClick(row(0), 0, list().getItemIdAtPosition(0));
        EntryEdit edit = openEditor();
        EditText subject = edit.findViewById(R.id.subject);
        assertEquals("Trip", subject.getText().toString());
        assertEquals("5/3/2014", ((EditText) edit.findViewById(R.id.date)).getText().toString());
        // The flag string 010000000000 sets only the second category, which the editor shows as
        // checkBox2 ticked.
        assertTrue(((CheckBox) edit.findViewById(R.id.checkBox2)).isChecked());

        subject.setText("Trip to Rome");
        // Going back with an unsaved change asks before closing; the positive answer saves, as the
        // renamed subject in the list shows.
        edit.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.closing), shadowOf(ask).getTitle().toString());
        click(ask, AlertDialog.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        comeBack();
        assertEquals(1, list().getCount());
        assertEquals("Trip to Rome", subjectAt(0));
    }

    @Test
    public void contextMenuEditsAndDeletesAfterAsking() {
        insertEntry("Trip", "", 5, 3, 2014, "010000000000");
        insertEntry("Exam", "", 1, 1, 2010, "100000000000");
        startMain(new Intent());
        // Position 1 is Exam, the older entry, because rows sort newest first.
        final long id = list().getItemIdAtPosition(1);
        // onContextItemSelected is called directly, so no long press supplies menu info; this item
        // returns adapter info for row 1 with its real id so the activity acts on Exam.
        class RowItem extends RoboMenuItem {
            RowItem(int itemId) {
                super(itemId);
            }

            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row(1), 1, id);
            }
        }
        main.onContextItemSelected(new RowItem(R.id.edit));
        // The edit action passes the row id to the editor as a string extra, not as a long.
        assertEquals(Long.toString(id), shadowOf(main).getNextStartedActivity().getStringExtra("rowId"));

        main.onContextItemSelected(new RowItem(R.id.delete));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.delete_dialog_title), shadowOf(ask).getTitle().toString());
        // Answering no leaves both entries; only the positive answer deletes, which leaves Trip.
        click(ask, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, list().getCount());
        main.onContextItemSelected(new RowItem(R.id.delete));
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list().getCount());
        assertEquals("Trip", subjectAt(0));
    }

    @Test
    public void categoryListAndSearchFilterTheEntries() {
        insertEntry("Trip", "To the sea", 5, 3, 2014, "010000000000");
        insertEntry("Exam", "Maths", 1, 1, 2010, "100000000001");
        insertEntry("Party", "At the sea", 1, 1, 2012, "110000000000");
        startMain(new Intent());
        // Thirteen navigation items: the filters below show that item 0 lists every entry and item
        // n lists the entries whose n-th category flag is set.
        assertEquals(13, main.getActionBar().getNavigationItemCount());
        main.getActionBar().setSelectedNavigationItem(2);
        idle();
        // Item 2 keeps the entries with the second flag set: Trip (010…) and Party (110…).
        assertEquals(2, list().getCount());
        main.getActionBar().setSelectedNavigationItem(12);
        idle();
        // Item 12 is the last flag, which only Exam (100000000001) has set.
        assertEquals(1, list().getCount());
        assertEquals("Exam", subjectAt(0));

        main.getActionBar().setSelectedNavigationItem(0);
        idle();
        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Search matches details as well as subjects: "sea" appears only in the details of Trip
        // and Party, "Exa" matches the subject Exam, and an empty query restores all three.
        search.setQuery("sea", true);
        assertEquals(2, list().getCount());
        search.setQuery("Exa", true);
        assertEquals(1, list().getCount());
        search.setQuery("", false);
        assertEquals(3, list().getCount());
    }

    @Test
    public void settingsAndRaterStartFromTheList() {
        startMain(new Intent().putExtra("addRater", true));
        // The addRater extra makes the activity count one launch in the apprater preferences.
        assertEquals(1, context.getSharedPreferences("apprater", Context.MODE_PRIVATE).getLong("launch_count", 0));
        shadowOf(main).clickMenuItem(R.id.over_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
