package com.lanbelio.myography;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

/**
 * Asks the system for an image. Started by EntryEdit ("origin" = "entryEdit") it answers with the
 * extra "imagePath"; started from Settings it stores the image as "userBackground" and makes 8 the
 * "background". Below API 19 the image is given as a file path, from 19 on as a content Uri.
 */
public class GalleryActivity extends Activity {
	private static final int SELECT_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent intent = new Intent(Build.VERSION.SDK_INT < 19 ? Intent.ACTION_GET_CONTENT : Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, getString(R.string.select_image)), SELECT_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK && data != null) {
			String imagePath = getImagePath(data.getData());
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			if (preferences.getString("origin", "").equals("entryEdit")) {
				setResult(RESULT_OK, new Intent().putExtra("imagePath", imagePath));
			} else {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("userBackground", imagePath);
				editor.putInt("background", 8);
				editor.apply();
			}
		}
		finish();
	}

	private String getImagePath(Uri uri) {
		if (Build.VERSION.SDK_INT >= 19) {
			// The image is read again later, so the permission to open it must outlast this activity.
			getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			return uri.toString();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}
}
