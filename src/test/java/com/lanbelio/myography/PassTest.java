/*
 * Exercises PassActivity, the PIN screen, through its set and change dialogs and its unlock
 * button, and reads each outcome from the stored password preference and the last toast. accept
 * fills a dialog's fields in the order given by ids, presses Accept and reports whether the dialog
 * is still showing. That is true when a rule rejected the input and false once the PIN is stored.
 * With no PIN stored, the activity opens the setPassword dialog by itself, and button2 opens it
 * again; with a PIN stored, button2 opens changePassword instead.
 */
package com.lanbelio.myography;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PassTest extends AppTestBase {

    private PassActivity start() {
        PassActivity pass = Robolectric.buildActivity(PassActivity.class).setup().get();
        idle();
        return pass;
    }

    /** Types the fields of the fragment's dialog and presses Accept; returns whether it stayed open. */
    private boolean accept(DialogFragment fragment, int[] ids, String... values) {
        // ids and values pair by index, so values needs at least ids.length entries.
        for (int i = 0; i < ids.length; i++)
            ((EditText) fragment.getDialog().findViewById(ids[i])).setText(values[i]);
        ((AlertDialog) fragment.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A dismissed fragment has no dialog, so null counts as closed.
        return fragment.getDialog() != null && fragment.getDialog().isShowing();
    }

    private void unlock(PassActivity pass, String pin) {
        ((EditText) pass.findViewById(R.id.editTextPass)).setText(pin);
        pass.findViewById(R.id.button1).performClick();
    }

    private int storedPin() {
        // -1 is the default returned when no PIN has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("password", -1);
    }

    @Test
    public void firstStartCreatesThePinWithItsRules() {
        PassActivity pass = start();
        DialogFragment set = (DialogFragment) pass.getFragmentManager().findFragmentByTag("setPassword");
        int[] ids = {R.id.pass1, R.id.pass2};
        // Two digits are too short, an empty confirmation is rejected and differing entries fail
        // to match; none of these stores anything.
        assertTrue(accept(set, ids, "12", "12"));
        assertEquals(text(R.string.short_message), toast());
        assertTrue(accept(set, ids, "123", ""));
        assertEquals(text(R.string.empty_field), toast());
        assertTrue(accept(set, ids, "123", "124"));
        assertEquals(text(R.string.no_match_message), toast());
        assertEquals(-1, storedPin());

        // Three matching digits are accepted: the dialog closes, 123 is stored as an int and
        // button2 switches to the change-password label.
        assertFalse(accept(set, ids, "123", "123"));
        assertEquals(text(R.string.password_saved), toast());
        assertEquals(123, storedPin());
        assertEquals(text(R.string.change_password), ((Button) pass.findViewById(R.id.button2)).getText().toString());

        unlock(pass, "123");
        assertEquals(MainActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void button2CreatesThePinWhileNoneIsStored() {
        PassActivity pass = start();
        ((DialogFragment) pass.getFragmentManager().findFragmentByTag("setPassword")).dismiss();
        idle();
        pass.findViewById(R.id.button2).performClick();
        idle();
        assertNotNull(pass.getFragmentManager().findFragmentByTag("setPassword"));
    }

    @Test
    public void unlockChecksThePinAndRemembersIt() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("password", 456).apply();
        PassActivity pass = start();
        assertNull(pass.getFragmentManager().findFragmentByTag("setPassword"));
        // An empty field and a wrong PIN both keep the screen; the wrong PIN also clears the
        // field.
        unlock(pass, "");
        assertEquals(text(R.string.introduce_password), toast());
        unlock(pass, "999");
        assertEquals(text(R.string.incorrect_password), toast());
        assertEquals("", ((EditText) pass.findViewById(R.id.editTextPass)).getText().toString());
        assertNull(shadowOf(pass).getNextStartedActivity());

        // Ticking remember before a correct unlock makes the next start skip the PIN and go
        // straight to MainActivity with addRater set, finishing itself.
        pass.findViewById(R.id.checkBoxPass).performClick();
        unlock(pass, "456");
        assertEquals(MainActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pass.isFinishing());

        PassActivity next = start();
        Intent main = shadowOf(next).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("addRater", false));
        assertTrue(next.isFinishing());
    }

    @Test
    public void changePinChecksEachRule() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("password", 456).apply();
        PassActivity pass = start();
        pass.findViewById(R.id.button2).performClick();
        idle();
        DialogFragment change = (DialogFragment) pass.getFragmentManager().findFragmentByTag("changePassword");
        int[] ids = {R.id.pass0, R.id.pass1, R.id.pass2};
        // Each row holds the old PIN, the new PIN, the confirmation and the expected toast; each
        // row breaks one rule and leaves the other fields valid.
        String[][] failures = {
                {"", "789", "789", text(R.string.no_old_message)},
                {"455", "789", "789", text(R.string.no_match_old_message)},
                {"456", "78", "78", text(R.string.short_new_message)},
                {"456", "789", "", text(R.string.empty_field)},
                {"456", "789", "788", text(R.string.no_match_message)}};
        for (String[] f : failures) {
            assertTrue(accept(change, ids, f[0], f[1], f[2]));
            assertEquals(f[3], toast());
        }
        // None of the failures changed the stored PIN.
        assertEquals(456, storedPin());
        assertFalse(accept(change, ids, "456", "789", "789"));
        assertEquals(text(R.string.password_changed), toast());
        assertEquals(789, storedPin());
    }
}
