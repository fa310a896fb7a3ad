/*
 * Shows a date picker dialog that edits the hosting activity's date field. onCreateDialog seeds
 * the picker from the field's text through EntryEdit.getDate, or from today's date when the field
 * is empty. onDateSet writes the chosen date back in day/month/year form. The myDay, myMonth and
 * myYear fields only hold this starting value.
 */
package com.lanbelio.myography.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import com.lanbelio.myography.EntryEdit;
import com.lanbelio.myography.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    private EditText date;
    private int myDay = 0;
    private int myMonth = 0;
    private int myYear = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        date = (EditText) getActivity().findViewById(R.id.date);
        // Calendar.MONTH is already 0-based, so today's month goes to the picker unchanged.
        final Calendar c = Calendar.getInstance();
        String myDate = date.getText().toString();
        if (myDate.equals("")) {
            myDay = c.get(Calendar.DAY_OF_MONTH);
            myMonth = c.get(Calendar.MONTH);
            myYear = c.get(Calendar.YEAR);
        } else {
            myDay = EntryEdit.getDate(0, myDate);
            // The month in the field's text is 1-based, as onDateSet writes it, while the picker
            // expects 0-based, so text month 3 becomes index 2.
            myMonth = EntryEdit.getDate(1, myDate) - 1;
            myYear = EntryEdit.getDate(2, myDate);
        }

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, myYear, myMonth, myDay);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Adds 1 back to the picker month, so day 5 with month index 2 gives "5/3/" plus the year,
        // with no zero padding.
        date.setText(Integer.toString(day) + "/" + Integer.toString(month + 1)
                + "/" + Integer.toString(year));
    }

}
