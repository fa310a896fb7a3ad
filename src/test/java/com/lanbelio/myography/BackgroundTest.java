package com.lanbelio.myography;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends AppTestBase {

    private int cycleAndSave(int... buttons) {
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        for (int button : buttons)
            activity.findViewById(button).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertTrue(activity.isFinishing());
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("background", 0);
    }

    @Test
    public void backgroundsCycleAroundAndTheChoiceIsSaved() {
        assertEquals(8, cycleAndSave(R.id.back));
        assertEquals(2, cycleAndSave(R.id.forward, R.id.forward));
        assertEquals(4, cycleAndSave(R.id.forward, R.id.forward, R.id.back, R.id.forward));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("background", 8).apply();
        assertEquals(1, cycleAndSave(R.id.forward));
    }

    private static BitmapDrawable background(Activity activity, int layout) {
        return (BitmapDrawable) activity.findViewById(layout).getBackground();
    }

    @Test
    public void galleryImageBecomesBackground8Everywhere() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString("origin", "settings").putInt("background", 2).apply();
        pickImage(null, Activity.RESULT_CANCELED);
        assertEquals(2, preferences.getInt("background", 0));
        pickImage(null, Activity.RESULT_OK);
        assertEquals(8, preferences.getInt("background", 0));
        assertEquals("content://media/external/images/media/7", preferences.getString("userBackground", ""));

        BitmapDrawable shown = background(Robolectric.buildActivity(BackgroundActivity.class).setup().get(), R.id.relativeLayoutBg);
        assertEquals(1200, shown.getBitmap().getWidth() * shown.getBitmap().getHeight());
        assertNotNull(background(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.relativeLayout));
        assertNotNull(background(Robolectric.buildActivity(EntryEdit.class, new Intent().putExtra("mode", "add")).setup().get(), R.id.relativeLayoutDetail));
    }
}
