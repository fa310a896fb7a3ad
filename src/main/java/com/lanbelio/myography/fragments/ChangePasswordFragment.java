/*
 * Shows a dialog that replaces the numeric password kept in the default shared preferences under
 * "password". onCreateDialog inflates the old, new and confirm fields and restores their text from
 * the state that onSaveInstanceState writes. performOkButtonAction checks the fields in order and
 * stops at the first failure, showing a toast through the host activity, which must be a
 * PassActivity, and focusing the field at fault. Only a full pass stores the new value and closes
 * the dialog.
 */
package com.lanbelio.myography.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbelio.myography.PassActivity;
import com.lanbelio.myography.R;

public class ChangePasswordFragment extends DialogFragment {

    private EditText pass0;
    private EditText pass1;
    private EditText pass2;
    private TextView textView;
    private View rootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A null parent is passed because the AlertDialog supplies the container once setView is
        // called.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_change_password, null);

        textView = (TextView) rootView.findViewById(R.id.textViewChangePass);
        textView.setText(getText(R.string.change_password));

        pass0 = (EditText) rootView.findViewById(R.id.pass0);
        pass1 = (EditText) rootView.findViewById(R.id.pass1);
        pass2 = (EditText) rootView.findViewById(R.id.pass2);

        // Restores typed text after the fragment is recreated, such as on rotation.
        if (savedInstanceState != null) {
            pass0.setText(savedInstanceState.getString("pass0"));
            pass1.setText(savedInstanceState.getString("pass1"));
            pass2.setText(savedInstanceState.getString("pass2"));
        }

        // Both buttons get null listeners here; the positive one gets its real listener in
        // onResume.
        builder.setView(rootView)
                // Add action buttons
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.accept, null);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown embedded rather than as a dialog;
        // otherwise touches outside the dialog no longer cancel it.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The click listener is set here so the dialog stays open when validation fails
        Button positiveButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A NumberFormatException from any of the three parses is reported as an incorrect
                // password, and the dialog stays open.
                try {
                    performOkButtonAction();
                } catch (NumberFormatException e) {
                    ((PassActivity) getActivity()).showToast(R.string.incorrect_password);
                }
            }
        });
    }

    private void performOkButtonAction() {
        if (pass0.getText().length() == 0) {
            ((PassActivity) getActivity()).showToast(R.string.no_old_message);
            pass0.requestFocus();
        } else {
            // The codes are compared as ints, so leading zeros are lost: "0123" matches a stored
            // 123. Non-numeric text or values outside the int range throw, and the click listener
            // shows an incorrect password for them.
            int p0 = Integer.parseInt(pass0.getText().toString());
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Reads -1 when no password has been stored yet.
            int pass = sharedPref.getInt("password", -1);
            if (p0 != pass) {
                ((PassActivity) getActivity()).showToast(R.string.no_match_old_message);
                pass0.requestFocus();
            } else {
                // The new code needs at least three characters, while the confirmation only has to
                // be non-empty before both are compared as ints.
                if (pass1.getText().length() < 3) {
                    ((PassActivity) getActivity()).showToast(R.string.short_new_message);
                    pass1.requestFocus();
                } else {
                    if (pass2.getText().length() == 0) {
                        ((PassActivity) getActivity()).showToast(R.string.empty_field);
                        pass2.requestFocus();
                    } else {
                        int p1 = Integer.parseInt(pass1.getText().toString());
                        int p2 = Integer.parseInt(pass2.getText().toString());
                        if (p1 != p2) {
                            ((PassActivity) getActivity()).showToast(R.string.no_match_message);
                        } else {
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background.
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putInt("password", p1);
                            editor.apply();
                            ((PassActivity) getActivity()).showToast(R.string.password_changed);

                            getDialog().dismiss();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the raw text of all three fields so onCreateDialog can restore it.
        outState.putString("pass0", pass0.getText().toString());
        outState.putString("pass1", pass1.getText().toString());
        outState.putString("pass2", pass2.getText().toString());
    }
}
