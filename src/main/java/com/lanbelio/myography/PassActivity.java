/*
 * Gates the app behind a numeric password kept under "password" in default shared preferences,
 * with -1 meaning none is set. With "rememberPass" set it starts MainActivity with the "addRater"
 * extra and finishes; otherwise a fresh start calls AppRater.app_launched. button1 compares the
 * typed text with the stored number, opens MainActivity on a match and sets rememberPass when the
 * box is ticked. button2 opens SetPasswordFragment or ChangePasswordFragment depending on whether
 * a password exists.
 */
package com.lanbelio.myography;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelio.myography.fragments.ChangePasswordFragment;
import com.lanbelio.myography.fragments.SetPasswordFragment;
import com.lanbelio.myography.support.AppRater;

@SuppressLint("CommitPrefEdits")
public class PassActivity extends Activity {
	private TextView textView;
	private EditText editText;
	private Button button1;
	public  Button button2;
	private CheckBox checkBox;
	/**
	 * Last read password value, re-read from preferences before each use.
	 */
	private int pass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pass);
		((RelativeLayout) findViewById(R.id.relativeLayoutPass)).setBackgroundResource(R.drawable.cover);

		textView=(TextView)findViewById(R.id.textViewPass);
		textView.setTextColor(Color.WHITE);
		editText=(EditText)findViewById(R.id.editTextPass);
		editText.setTextColor(Color.WHITE);
		checkBox=(CheckBox)findViewById(R.id.checkBoxPass);	
		checkBox.setTextColor(Color.WHITE);
		button1=(Button)findViewById(R.id.button1);
		button1.setTextColor(Color.WHITE);
		button2=(Button)findViewById(R.id.button2);
		button2.setTextColor(Color.WHITE);	
		final SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
		boolean rememberPass = preferences.getBoolean("rememberPass", false);
		// On recreation the rater call is skipped, and with rememberPass the login is bypassed.
		if(savedInstanceState==null && rememberPass==false){
	        AppRater.app_launched(this);
		}
		else if(rememberPass){
			Intent intent = new Intent(PassActivity.this, MainActivity.class);
			intent.putExtra("addRater", true);
            PassActivity.this.startActivity(intent);
            PassActivity.this.finish();
		}
		pass=preferences.getInt("password", -1);
		// The savedInstanceState check keeps the set-password dialog from being shown again after
		// rotation, since the fragment manager restores it.
		if(pass<0 && savedInstanceState==null){
			//Open dialog window to introduce password
			DialogFragment newFragment = new SetPasswordFragment ();
			newFragment.show(getFragmentManager(), "setPassword");
		}
		button1.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				if(editText.getText().length()==0){
					showToast(R.string.introduce_password);
				}
				// Compared as text, so leading zeros still match and a number too long for an int is only wrong
				else if(editText.getText().toString().matches("0*" + preferences.getInt("password", -1))){
						// rememberPass is only set here, on a correct password with the box
						// ticked.
						if(checkBox.isChecked()){
							SharedPreferences.Editor editor= preferences.edit();
							editor.putBoolean("rememberPass", true);
							editor.apply();
						}
						Intent intent = new Intent(PassActivity.this, MainActivity.class);
		                PassActivity.this.startActivity(intent);
		                PassActivity.this.finish();
		            }
				else{
					showToast(R.string.incorrect_password);
					editText.getText().clear();
				}
			}
		});
		// The label shows whether a password existed when the screen was created.
		pass=preferences.getInt("password", -1);
		if(pass<0)
			button2.setText(R.string.create_password);
		else
			button2.setText(R.string.change_password);
		button2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Read fresh on each click so a password created in this session switches to the
				// change dialog.
				pass=preferences.getInt("password",-1);
				if(pass<0){
					DialogFragment newFragment = new SetPasswordFragment ();
					newFragment.show(getFragmentManager(), "setPassword");
				}
				else{
					DialogFragment newFragment = new ChangePasswordFragment ();
					newFragment.show(getFragmentManager(), "changePassword");
				}
			}
		});
	}
	/**
	 * Shows a short toast at the top of the screen, offset 100 pixels down.
	 */
	public void showToast(int message){
		Toast toast=Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.show();
	}
	
	/**
	 * Returns true without inflating anything, so no menu items appear.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
