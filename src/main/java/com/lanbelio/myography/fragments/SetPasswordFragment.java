package com.lanbelio.myography.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbelio.myography.PassActivity;
import com.lanbelio.myography.R;

/**
 * Dialog that creates the first numeric passcode, stored under "password" in the default
 * SharedPreferences.
 */
public class SetPasswordFragment extends DialogFragment {

    private EditText pass1;
    private EditText pass2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_new_password, null);

        TextView textView = (TextView) rootView.findViewById(R.id.textViewNewPass);
        textView.setText(getText(R.string.create_password));

        pass1 = (EditText) rootView.findViewById(R.id.pass1);
        pass2 = (EditText) rootView.findViewById(R.id.pass2);

        builder.setView(rootView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.accept, null);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The click listener is set here so the dialog stays open when validation fails
        Button positiveButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    performOkButtonAction();
                } catch (NumberFormatException e) {
                    ((PassActivity) getActivity()).showToast(R.string.incorrect_password);
                }
            }
        });
    }

    /**
     * Checks run in order: new code at least 3 characters, confirmation entered, and new code
     * equal to the confirmation. Any failure leaves the dialog open with a toast.
     */
    private void performOkButtonAction() {
        PassActivity activity = (PassActivity) getActivity();
        if (pass1.getText().length() < 3) {
            activity.showToast(R.string.short_message);
            pass1.requestFocus();
        } else if (pass2.getText().length() == 0) {
            activity.showToast(R.string.empty_field);
            pass2.requestFocus();
        } else {
            int p1 = Integer.parseInt(pass1.getText().toString());
            int p2 = Integer.parseInt(pass2.getText().toString());
            if (p1 != p2) {
                activity.showToast(R.string.no_match_message);
            } else {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putInt("password", p1);
                editor.apply();
                activity.showToast(R.string.password_saved);
                activity.button2.setText(R.string.change_password);
                getDialog().dismiss();
            }
        }
    }
}
