/*
 * Connects the app's SQLite database to the Android backup service through a staging copy in the
 * package's data directory. Before backing up, the agent copies the live database to that copy and
 * registers a FileBackupHelper on it. On restore, entities under its key are written to the copy,
 * integrity-checked, then copied over the live database. The static helpers let activities ask the
 * BackupManager for a backup or a restore, and showToast reports the restore outcome.
 */
package com.lanbelio.myography.support;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.RestoreObserver;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import com.lanbelio.myography.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class MyBackupPlace extends BackupAgentHelper {
	// Constants
	private static final String DB_BACKUP_KEY = "myographyDb";
	/**
	 * Name of the staging copy, placed directly in the package's data directory beside its
	 * databases folder.
	 */
	private static final String DB_NAME = "myography.backup";
	
	@Override
	public void onCreate() {
		
		Log.e("RequestBACKUP", "MyBackupPlace");
		
		// The staging copy is refreshed before the helper is registered, since the helper backs up
		// whatever that file holds.
		databasesToData(this);
		
		// FileBackupHelper resolves names against the files directory, so ../ reaches the staging
		// copy one level up in the package's data directory.
		FileBackupHelper dbs = new FileBackupHelper(this, "../"+DB_NAME);
		addHelper(DB_BACKUP_KEY, dbs);
	}
	
	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
		
		Log.e("onRestore", "MyBackupPlace");
		
		while(data.readNextHeader()) {
			String key = data.getKey();
			int dataSize = data.getDataSize();
			Log.e("onRestore", key);
			  /* If the key is ours (the database backup). BackupAgentHelper wrote the entity
			      header as DB_BACKUP_KEY, a colon, then the file's key */
			if(key.startsWith(DB_BACKUP_KEY + ":")) {
		        // Read the whole entity into a buffer
		        byte[] buffer = new byte[dataSize];
		        // Reads the entire entity at once; dataSize comes from the entity header, so the
		        // buffer matches it exactly.
		        data.readEntityData(buffer, 0, dataSize);

		        // Write the buffer out and restore the database from it
		        processData(buffer);
			}
		}
		super.onRestore(data, appVersionCode, newState);
	}
	
	/**
	 * Overwrites the staging copy with the restored bytes. Only if that write succeeds does it run
	 * dataToDatabases to check the copy and install it.
	 */
	private void processData(byte[] buffer) {
		File dataDB = new File(Environment.getDataDirectory(), "data/com.lanbelio.myography/" + DB_NAME);
		try {
    		Log.e("ProcessData", "try");
			 FileOutputStream fos = new FileOutputStream(dataDB);
             fos.write(buffer);
             fos.close();
		} catch (Exception e) {
    		Log.e("ProcessData", "Exception");
			e.printStackTrace();
			return;
		}
		dataToDatabases(this);
	}
	
	
	// Helper Method to request restore from other devices backup
	public static void requestRestore(Context context) {
		// Asks the backup service to restore this package. The observer only logs the error code
		// when the restore finishes, and the restored data reaches the app through onRestore.
		BackupManager bm;
		bm = new BackupManager(context);

		bm.requestRestore(new RestoreObserver() {
			
			@Override
			public void onUpdate(int nowBeingRestored, String currentPackage) {
				super.onUpdate(nowBeingRestored, currentPackage);
			}

			@Override
			public void restoreStarting(int numPackages) {
				super.restoreStarting(numPackages);
			}

			@Override
			public void restoreFinished(int error) {
				Log.v("RequestRESTORE", "Restore finished, error = " + error);
				super.restoreFinished(error);
			}
	    });

	    Log.e("RequestRESTORE", "EntryEdit");
	}
	
	// Helper Method to backup data
	public static void requestBackup(Context context) {
		// notify the backup manager; the backup agent helper deals with the files
		BackupManager bm;
		bm = new BackupManager(context);
		// Only marks the data as changed; the database itself is copied when the agent's onCreate
		// runs, not here.
		bm.dataChanged();
		Log.e("RequestBACKUP", "EntryEdit");
	}
	
	/**
	 * Copies the live database to the staging copy. If the database does not exist, the staging
	 * copy is left unchanged, and errors are only logged.
	 */
	public static void databasesToData(Context context) {
    	try {
			File data = Environment.getDataDirectory();

	        String currentDBPath = "//data//com.lanbelio.myography//databases//Biography";
	        
	        File currentDB = new File(data, currentDBPath);

	        File rootData = Environment.getDataDirectory();
	        File dataFile = new File(rootData, "data/com.lanbelio.myography/" + DB_NAME);
	        
	        Log.e("DATA FILE PATH 1", dataFile.getPath());
	        
	        if (currentDB.exists()) {
	        	FileChannel src;
				src = new FileInputStream(currentDB).getChannel();
	            FileChannel dst = new FileOutputStream(dataFile).getChannel();
	            dst.transferFrom(src, 0, src.size());
	            dst.close();
	            src.close();

	            Log.e("Backup", "Backup written to data!");
	        }
	    } catch (Exception e) {
	            Log.e("Error writing backup to data", e.toString());
	    }
    }

	/**
	 * Follows the same steps as ExternalFiles.readBackupFromSD, with the staging copy as the
	 * source. It overwrites the live database only when SQLite's integrity check passes.
	 * read_error_2 means the check failed or the file could not be opened; read_error_1 means the
	 * copy failed.
	 */
	public static void dataToDatabases(Context context)
	{
		Boolean correctDb = false;
	    SQLiteDatabase db;
	        
	    try { 
			db = SQLiteDatabase.openDatabase(Environment.getDataDirectory().getAbsolutePath() + "/data/com.lanbelio.myography/" + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			correctDb = db.isDatabaseIntegrityOk();
			db.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	        
	    if (correctDb) {
	        try {
	        	String currentDBPath = "//data//com.lanbelio.myography//databases//Biography";	        	
	            File data = Environment.getDataDirectory();

		        File currentDB = new File(data, currentDBPath);
		        Log.e("dataToDatabases endpoint", currentDB.getPath());
		        File rootData = Environment.getDataDirectory();
	            File dataFile = new File(rootData, "data/com.lanbelio.myography/" + DB_NAME);
	            Log.e("dataToDatabases origin", dataFile.getPath());
		        
	            FileChannel src;
				src = new FileInputStream(dataFile).getChannel();
				FileChannel dst = new FileOutputStream(currentDB).getChannel();
	            dst.transferFrom(src, 0, src.size());
	            dst.close();
	            src.close();
		            
	            Log.d("Backup", "Backup read from Data!");
	            showToast(context, R.string.read_correct);
	        } catch (Exception e) {
	            Log.e("Error reading backup from Data", e.toString());
	            showToast(context, R.string.read_error_1);
	        }
		} else {
			showToast(context, R.string.read_error_2);
		}
	}

	// onRestore runs on a binder thread, which has no looper, so the toast is shown from the main thread
	private static void showToast(final Context context, final int message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, context.getText(message), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
