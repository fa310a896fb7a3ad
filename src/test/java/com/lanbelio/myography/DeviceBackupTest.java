package com.lanbelio.myography;

import android.app.backup.BackupDataInput;
import android.app.backup.BackupManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.ParcelFileDescriptor;

import com.lanbelio.myography.db.EntriesDb;
import com.lanbelio.myography.support.MyBackupPlace;

import org.junit.Test;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DeviceBackupTest extends AppTestBase {

    private static long entries(File database) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        long count = DatabaseUtils.queryNumEntries(db, EntriesDb.SQLITE_TABLE);
        db.close();
        return count;
    }

    @Test
    public void agentCopiesTheDatabaseAndRestoresItsEntries() throws Exception {
        insertEntry("Trip", "", 5, 3, 2014, "010000000000");
        MyBackupPlace agent = BackupAgentController.of(new MyBackupPlace()).create().get();
        File copy = new File(context.getDataDir(), "myography.backup");
        assertEquals(1, entries(copy));

        File phone = new File(context.getCacheDir(), "other-phone.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(phone, null);
        EntriesDb.onCreate(db);
        db.execSQL("INSERT INTO Entry (subject, day, month, year, category) VALUES (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
                new Object[] {"A", 1, 1, 2001, "1", "B", 2, 2, 2002, "1"});
        db.close();
        BackupDataInput data = BackupDataInputBuilder.newBuilder()
                .addEntity(BackupDataEntity.create("myographyDb:../myography.backup", Files.readAllBytes(phone.toPath())))
                .build();
        File state = new File(context.getCacheDir(), "state");
        ParcelFileDescriptor newState = ParcelFileDescriptor.open(state, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        // A phone runs onRestore on a binder thread, which has no looper.
        Executors.newSingleThreadExecutor().submit(() -> { agent.onRestore(data, 1, newState); return null; }).get();
        idle();
        assertEquals(2, entries(context.getDatabasePath("Biography")));
        assertEquals(text(R.string.read_correct), toast());
    }

    @Test
    public void requestsReachTheBackupManager() {
        MyBackupPlace.requestBackup(context);
        assertTrue(shadowOf(new BackupManager(context)).isDataChanged());
        MyBackupPlace.requestRestore(context);
    }
}
