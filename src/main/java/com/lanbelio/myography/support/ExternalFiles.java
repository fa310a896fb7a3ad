/*
 * Copies the app's SQLite database file between internal storage and a fixed file on external
 * storage, and exports its Entry rows as a plain-text biography to share. writeBackupToSD and
 * firstRunBackup copy the database out. When writeBackupToSD is called from MainActivity,
 * doBackup's stored timestamp decides whether the copy is due. readBackupFromSD checks the
 * backup's integrity before copying it back over the live database. createAndEmailBiography feeds
 * getInputString, which reads and formats the rows, into fillTextFile, then hands the written file
 * to a send chooser.
 */
package com.lanbelio.myography.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.lanbelio.myography.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ExternalFiles {

	// Constants
	private static final int DAYS_BETWEEN_BACKUPS = 2;
	
	// NOTE: when called from MainActivity, the backup to SD is only done once DAYS_BETWEEN_BACKUPS have passed
	public static void writeBackupToSD(Context context) {
		// Toasts are shown only for calls not coming from MainActivity, so the periodic automatic
		// backup stays silent while any other caller gets its result reported.
		boolean showToasts = false;
		
		boolean successBackup = false;
		boolean canDoBackup = false;
		// Relies on the context's toString beginning with the MainActivity class name. Only that
		// caller goes through doBackup, which refreshes the stored timestamp as a side effect.
		// Because isSdWritable comes first, the && skips doBackup when storage is unavailable, so
		// the due backup is not consumed.
		if (context.toString().startsWith("com.lanbelio.myography.MainActivity")) {
			canDoBackup = (isSdWritable() && doBackup(context));
		} else {
			showToasts = true;
			canDoBackup = isSdWritable();
		}
	    
	    if(canDoBackup) {
	        try {
	            File data = Environment.getDataDirectory();

	            String currentDBPath = "//data//com.lanbelio.myography//databases//Biography";
	            File currentDB = new File(data, currentDBPath);

	            File sd = Environment.getExternalStorageDirectory();
	            File backupDir = new File(sd.getAbsolutePath() + "/MyographyData/");
	            backupDir.mkdirs();
	            File backupFile = new File(backupDir, "myography.backup");

	            // A missing database file leaves successBackup false, so a caller other than
	            // MainActivity sees the error toast even though no exception was thrown.
	            if (currentDB.exists()) {
	                FileChannel src = new FileInputStream(currentDB).getChannel();
	                FileChannel dst = new FileOutputStream(backupFile).getChannel();
	                // Copies the whole file from position 0 in one transfer; opening the
	                // FileOutputStream has already truncated any earlier backup.
	                dst.transferFrom(src, 0, src.size());
	                dst.close();
	                src.close();
	                
	                successBackup = true;
	            }
	            
	            Log.d("Backup", "Backup written to SD!");
	        } catch (Exception e) {
	            Log.e("Error writing backup to SD", "writeBackupToSD");
	        }
	    }
	    
	    if(showToasts) {
			if (successBackup) {
				Toast.makeText(
						context,
						context.getText(R.string.backup_success),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						context,
						context.getText(R.string.backup_error),
						Toast.LENGTH_SHORT).show();
			}
	    }
	}
	
	/**
	 * Variant that needs no Context: it copies whenever storage is writable, skips the timestamp
	 * check and reports nothing to the user.
	 */
	public static void firstRunBackup() {
		if(isSdWritable()) {
	        try {
	            File data = Environment.getDataDirectory();
	            
	            String currentDBPath = "//data//com.lanbelio.myography//databases//Biography";
	            File currentDB = new File(data, currentDBPath);

	            File sd = Environment.getExternalStorageDirectory();
	            File backupDir = new File(sd.getAbsolutePath() + "/MyographyData/");
	            backupDir.mkdirs();
	            File backupFile = new File(backupDir, "myography.backup");

	            if (currentDB.exists()) {
	                FileChannel src = new FileInputStream(currentDB).getChannel();
	                FileChannel dst = new FileOutputStream(backupFile).getChannel();
	                dst.transferFrom(src, 0, src.size());
	                dst.close();
	                src.close();
	            }
	            
	            Log.d("Backup", "Backup written to SD!");
	        } catch (Exception e) {
	            Log.e("Error writing backup to SD", "firstRunBackup");
	        }
		}
	}
	
	/**
	 * Uses the date_firstlaunch preference as the time of the last backup. The first call only
	 * stores the current time and returns false. Each later call returns true once
	 * DAYS_BETWEEN_BACKUPS have passed, and stores the new time. Example: stored 1,000,000 ms and
	 * an interval of 172,800,000 ms, so a call at 173,800,000 ms or later returns true.
	 */
	private static boolean doBackup(Context context) {
		// read stored value and do backup if due
		Boolean doBackup = false;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = prefs.edit();
	    
	    Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
	    if (date_firstLaunch == 0) {
	    	// First launch of Biography
	    	editor.putLong("date_firstlaunch", System.currentTimeMillis());
	    	editor.apply();
	    } else {
	    	// Check if backup must be done
	    	if (System.currentTimeMillis() >= date_firstLaunch + DAYS_BETWEEN_BACKUPS*24*60*60*1000) {
	    		editor.putLong("date_firstlaunch", System.currentTimeMillis());
	    		editor.apply();
	    		doBackup = true;
	    	}
	    }
	    
		return doBackup;
	}
	
	public static void readBackupFromSD(Context context) {
		// Only MEDIA_MOUNTED counts as readable, so a read-only mount also ends in the
		// read_error_3 toast.
		if(isSdReadable()) {
			Boolean correctDb = false;
			SQLiteDatabase db;
	        
			try { 
				// Opens the backup only to run SQLite's integrity check. A missing file or one
				// that is not a database throws SQLiteException and leaves correctDb false, which
				// gives read_error_2.
				db = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory() + "/MyographyData/myography.backup", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				correctDb = db.isDatabaseIntegrityOk();
				db.close();
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		        
	        if (correctDb) {
		        try {
		            File data = Environment.getDataDirectory();
		            
		            String currentDBPath = "//data//com.lanbelio.myography//databases//Biography";
		            File currentDB = new File(data, currentDBPath);

		            File sd = Environment.getExternalStorageDirectory();
		            File backupDir = new File(sd.getAbsolutePath() + "/MyographyData/");
		            backupDir.mkdirs();
		            File backupFile = new File(backupDir, "myography.backup");

		            // Overwrites the live database file with the backup's bytes; a failure while
		            // copying gives read_error_1 instead of read_error_correct.
		            FileChannel src = new FileInputStream(backupFile).getChannel();
		            FileChannel dst = new FileOutputStream(currentDB).getChannel();
		            dst.transferFrom(src, 0, src.size());
		            dst.close();
		            src.close();
		            
		            Log.d("Backup", "Backup read from SD!");
		            Toast.makeText(context, context.getText(R.string.read_correct), Toast.LENGTH_SHORT).show();
		        } catch (Exception e) {
		            Log.e("Error reading backup from SD", "readBackupFromSD");
		            Toast.makeText(context, context.getText(R.string.read_error_1), Toast.LENGTH_SHORT).show();
		        }
			} else {
				Toast.makeText(context, context.getText(R.string.read_error_2), Toast.LENGTH_SHORT).show();
			}
	    } else {
	    	Toast.makeText(context, context.getText(R.string.read_error_3), Toast.LENGTH_SHORT).show();
	    }
	}
	
	/**
	 * Builds the text from the database and writes it to internal storage. It then makes the file
	 * readable by other apps and sends its file Uri through an ACTION_SEND chooser titled with the
	 * export string.
	 */
	public static void createAndEmailBiography(Context context) {
		File file = fillTextFile(context, getInputString(context));
		file.setReadable(true, false); // Adjust set the user group/other permission read to true to let
						// external users read the file
		Uri uri = Uri.fromFile(file);
		Intent shareIntent= new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.export) + ":"));       
	}
	
	/**
	 * Reads every Entry row ordered by year, month, then day, and formats each as a block. A block
	 * holds the date as day/month/year with the subject after a tab, the details line if it is
	 * non-empty, the category names, the photo path if present, then a dashed separator. The whole
	 * text starts with the my_biography heading.
	 */
	private static String getInputString(Context context) {
		// Variables
		String inputString;
		
		// Initialize
		inputString = "\n" + context.getString(R.string.my_biography) + "\n\n\n";
		String[] allColumns = new String[] { "_id",
				"day", "month",
				"year", "subject",
				"details",
				"category",
				"photo",
				"other"};
		
		File data = Environment.getDataDirectory();
		String currentDBPath = "//data//com.lanbelio.myography//databases//Biography";
		File currentDB = new File(data, currentDBPath);

		SQLiteDatabase db = SQLiteDatabase.openDatabase(currentDB.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.query("Entry",
				allColumns, null, null, null, null, 
				"year" + " ASC," +
				"month" + " ASC," +
				"day" + " ASC");
		StringBuilder bio = new StringBuilder();
		
		// retrieving from database and appending to text document content
		int mDay = c.getColumnIndex("day");
		int mMonth = c.getColumnIndex("month");
		int mYear = c.getColumnIndex("year");
		int mSubject = c.getColumnIndex("subject");
		int mDetails = c.getColumnIndex("details");
		int mCategory = c.getColumnIndex("category");
		int mPicture = c.getColumnIndex("photo");
		int mOther = 0; // Stays zero if the "other" column is missing; the other category is then skipped
		try {
			mOther = c.getColumnIndexOrThrow("other");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop never
		// runs and only the heading is returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {				
			bio.append(c.getString(mDay));
			bio.append("/");
			bio.append(c.getString(mMonth));
			bio.append("/");
			bio.append(c.getString(mYear));	
			bio.append("\t");
			bio.append(c.getString(mSubject));
			bio.append("\n");
			// need to check if details string is empty and not append the line in that case
			if (!c.getString(mDetails).equals("")) {
				bio.append(c.getString(mDetails));
				bio.append("\n");
			}
			// Concatenate Categories into a single string
			// need to retrieve from strings.xml
			String stringOther = "";
			// Index 0 belongs to _id, the first projected column, so 0 can never be the real index
			// of other and serves as the missing marker.
			if (mOther != 0) {
				stringOther = c.getString(mOther);
			}
			
			bio.append(context.getString(R.string.categories));
			bio.append("\t");
			bio.append(getCategoryNames(context, c.getString(mCategory), stringOther));
			
			if (c.getString(mPicture) != null && c.getString(mPicture).length() != 0) {
				bio.append("\n");
				bio.append(context.getString(R.string.picture_path)).append(" ")
				.append(c.getString(mPicture));
			}
			bio.append("\n\n");				
			bio.append("----------------------");
			bio.append("\n\n");
			
			c.moveToNext();
		}
		
		inputString = inputString + bio.toString(); 
		c.close();
		db.close();
		
		return inputString;
	}
	
	// get Category names from string.xml array
	private static String getCategoryNames(Context context, String category, String otherCategory) {
		String str = "";
		String [] strings = context.getResources().getStringArray(R.array.category_array);
		
		for (int i = 0; i < category.length(); i++) {
			if (Character.getNumericValue(category.charAt(i)) == 1) {
				if (i ==11 && otherCategory != null && !otherCategory.equals(""))
				{
					str = str + otherCategory;
				} else {
					str = str + strings[i] + " ";
				}
			}
		}
		
		return str;
	}
	
	/**
	 * Writes the text, in the platform default charset, to a private file named app_name plus
	 * .txt, replacing earlier content. Write errors are only printed, and the File is returned
	 * either way.
	 */
	private static File fillTextFile(Context context, String inputString) {
		String fileName = context.getString(R.string.app_name) + ".txt";

		FileOutputStream fos = null;

		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(inputString.getBytes());
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// the text file lives in internal storage; return it so it can be attached
		return new File(context.getFilesDir(), fileName);
	}
	
	/**
	 * Returns true only for MEDIA_MOUNTED. The read-only branch marks the media available but
	 * still returns false, because both flags must be true.
	 */
	private static boolean isSdWritable() {
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;

			Log.d("Media Mounted", "True");
		}
		else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
		{
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;

			Log.d("Media Mounted", "READ ONLY");
		}
		else
		{
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;

			Log.d("Media Mounted", "False");
		}
		
		return mExternalStorageAvailable && mExternalStorageWriteable;
	}
	
	/**
	 * Accepts only MEDIA_MOUNTED, so MEDIA_MOUNTED_READ_ONLY returns false here too.
	 */
	private static boolean isSdReadable() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			// We can read and write the media
			mExternalStorageAvailable = true;

			Log.d("Media Readable", Boolean.toString(true));
		}
		else
		{
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			mExternalStorageAvailable = false;

			Log.d("Media Readable", Boolean.toString(false));
		}
		
		return mExternalStorageAvailable;
	}
}
