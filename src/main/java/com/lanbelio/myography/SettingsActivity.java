/*
 * Settings screen that hosts a preference fragment and wires its items to actions. The
 * remember-password checkbox mirrors the "rememberPass" flag in the default SharedPreferences;
 * turning it off first asks for the stored numeric PIN ("password"). The background item offers
 * either BackgroundActivity or GalleryActivity. Export goes straight to ExternalFiles, while
 * backup and restore go to ExternalFiles only after a yes/no confirmation.
 */
package com.lanbelio.myography;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import com.lanbelio.myography.support.ExternalFiles;

import java.util.regex.Pattern;

/**
 * The activity only sets the action bar title and places the fragment; all preference handling
 * lives in SettingsFragment.
 */
public class SettingsActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    ActionBar actionBar = getActionBar();
	    if (actionBar != null){
	    	actionBar.setTitle(getText(R.string.settings));
	    }
		
		// The fragment replaces android.R.id.content, so it fills the activity's whole content
		// area without a layout file.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
				.commit();
	}
	
	public static class SettingsFragment extends PreferenceFragment {

		/**
		 * Taken from getActivity() in onCreate and used by the listeners, which run later on that
		 * same activity.
		 */
		Context mContext;
        /**
         * Holds the last dialog built by dataDialog or backgroundDialog; each call overwrites it.
         */
        private AlertDialog dialog = null;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
			
			mContext = getActivity();
			
			final CheckBoxPreference rememberPassCheckBox = (CheckBoxPreference) findPreference("remember_pass");
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			// The box starts from "rememberPass" (default false), the same key the change listener
			// below writes.
			boolean rememberPass = preferences.getBoolean("rememberPass", false);
			rememberPassCheckBox.setChecked(rememberPass);
	        
	        /* Filtro que deja solo introducir numeros para el PIN */
	        InputFilter filter = new InputFilter() {
	            // Rejects the whole inserted chunk if any character is not a digit: returning ""
	            // drops it, while null keeps the text as typed. For example, pasting "12a" inserts
	            // nothing.
	            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	                for (int i = start; i < end; i++) {
	                    if (!Pattern.compile("[1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
	                        return "";
	                    }
	                }
	                return null;
	            }
	        };
	        
	        // Checking the box saves the flag at once. Unchecking it does not clear the flag until
	        // the PIN dialog confirms the stored password.
	        rememberPassCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					
					SharedPreferences.Editor editor = preferences.edit();
					
					// newValue is the checkbox's new Boolean, read back through its string form.
					if (Boolean.valueOf(newValue.toString())) {
						editor.putBoolean("rememberPass", true);
						editor.apply();
					} else {
				        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
				        
				        alert.setTitle(mContext.getText(R.string.remember_password));
				        alert.setMessage(mContext.getText(R.string.password));
				        
				        final EditText input = new EditText(mContext);
				        input.setInputType(InputType.TYPE_CLASS_NUMBER);
				        input.setHint(mContext.getText(R.string.password_hint));
				        input.requestFocus();
				        // The digit filter runs first, then LengthFilter caps the entry at four
				        // characters. Together they keep the text a number from 0 to 9999.
				        input.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(4)});
				        alert.setView(input);

				        alert.setPositiveButton(mContext.getText(R.string.accept), new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				            String stringValue = input.getText().toString();
				            
				            //Si no hay PIN, mostrar mensaje
				            if (stringValue.length() == 0){
				                Toast toast = Toast.makeText(mContext, R.string.introduce_password, Toast.LENGTH_SHORT);
				                toast.show();
				                // The listener already returned true, so the box shows unchecked.
				                // This puts it back, and "rememberPass" stays true because nothing
				                // was written.
				                rememberPassCheckBox.setChecked(true);
				            }
				            else{
					            // Cannot overflow, since at most four digits get through. Leading
					            // zeros are lost: "0123" parses to 123. A missing password reads
					            // as -1, which no digit entry can match.
					            int value = Integer.parseInt(stringValue);
					            int password = preferences.getInt("password", -1);
					            
					            //Si el PIN no es el correcto, mostrar mensaje
					            if (value == password){
									// This is the only path that clears "rememberPass"; every
									// other outcome of the dialog re-checks the box.
									editor.putBoolean("rememberPass", false);
									editor.apply();
	            				}else{
					                Toast.makeText(mContext, R.string.incorrect_password, Toast.LENGTH_SHORT).show();
	            					rememberPassCheckBox.setChecked(true);
	            				}
				            }
				        }
				        });
				        alert.setNegativeButton(mContext.getText(R.string.cancel), new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				            rememberPassCheckBox.setChecked(true);
				        }
				        });
				        // The back key cancels the dialog without a button, so the box is re-checked there too
				        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
				        public void onCancel(DialogInterface dialog) {
				            rememberPassCheckBox.setChecked(true);
				        }
				        });

				        alert.show();
					}
					// Returning true accepts the change in both branches, so while the PIN dialog
					// is open the box appears unchecked.
					return true;
				}
			});
	        
	        // findPreference matches by key, so the keys in the preferences XML must equal the
	        // text of these string resources.
	        Preference backgroundButton = findPreference(getText(R.string.background));
	        backgroundButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

	            @Override
	            public boolean onPreferenceClick(Preference preference)
	            {
	                backgroundDialog();
	            	return true;
	            }
	        });
	        
	        Preference shareButton = findPreference(getText(R.string.export));
	        shareButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

	            @Override
	            public boolean onPreferenceClick(Preference preference)
	            {
	                // Export needs no confirmation; ExternalFiles builds the biography file and
	                // sends it from the hosting activity.
	                ExternalFiles.createAndEmailBiography(getActivity());
	            	return true;
	            }
	        });

	        Preference backupButton = findPreference(getText(R.string.backup));
	        backupButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

	            @Override
	            public boolean onPreferenceClick(Preference preference)
	            {
	                // The mode string picks both the dialog text and the ExternalFiles call inside
	                // dataDialog.
	                dataDialog(mContext, "backup");
	            	return true;
	            }
	        });

	        Preference restoreButton = findPreference(getText(R.string.restore));
	        restoreButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

	            @Override
	            public boolean onPreferenceClick(Preference preference)
	            {
	                dataDialog(mContext, "restore");
	            	return true;
	            }
	        });
		}		
		
		/**
		 * Muestra un mensaje para confirmar que se desea realizar este backup/restore
		 * @param mode [restore, backup]
		 */
		private void dataDialog(Context context, final String mode) {
			
			String title, message;
			// Any mode other than "restore" is treated as a backup.
			if (mode.equals("restore")){
				title = getString(R.string.restore);
				message = getString(R.string.restore_dialog_message);
			}
			else{
				title = getString(R.string.backup);
				message = getString(R.string.backup_dialog_message);
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title)
					.setMessage(message)
					.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            {
                    			// Only the yes button starts the data operation; it runs against
                    			// the current hosting activity.
                    			if (mode.equals("restore"))
                    				ExternalFiles.readBackupFromSD(getActivity());
                    			else
                    				ExternalFiles.writeBackupToSD(getActivity());
                            }
                        }
                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
			dialog = builder.create();
			// Touches outside the dialog do not dismiss it, so the choice must come from a button
			// or the back key.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		private void backgroundDialog() {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.background_dialog_title))
					.setMessage(getString(R.string.background_dialog_message))
					.setPositiveButton(getString(R.string.app_name), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            {
                    			Intent backgroundIntent = new Intent(getActivity(), BackgroundActivity.class);
                    			startActivity(backgroundIntent);
                            }
                        }
                    }).setNegativeButton(getString(R.string.gallery), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
        	                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        					SharedPreferences.Editor editor = preferences.edit();
        					// Writes "origin" = "settings" before starting GalleryActivity.
        					// apply() updates the in-memory preferences at once, so the value is
        					// already readable when the new activity starts.
        					editor.putString("origin", "settings");
        					editor.apply();
                			Intent galleryIntent = new Intent(getActivity(), GalleryActivity.class);
                			startActivity(galleryIntent);
                        }
                    });
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
}
