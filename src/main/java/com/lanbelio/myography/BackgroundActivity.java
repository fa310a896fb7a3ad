/*
 * Lets the user step through eight backgrounds with back and forward buttons. Two are drawables,
 * five are solid colours, and one is an image whose location is stored in the "userBackground"
 * preference. Each step previews the choice on the layout. The index is read from default shared
 * preferences, then replaced by saved instance state if there is any, and it is written back under
 * "background" when the save action is chosen. setBackground is static, so it depends only on the
 * layout, index and activity passed to it.
 */
package com.lanbelio.myography;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class BackgroundActivity extends Activity {

    /**
     * Valid indices run from 1 to this value. The wraparound in leftBackground and rightBackground
     * uses it, and setBackground has a case for each index from 1 to 8.
     */
    private static final int NUMBER_OF_BACKGROUNDS = 8;
    private int background = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);

        ActionBar actionBar = getActionBar();
        if(actionBar != null){
            actionBar.setTitle(getText(R.string.background));
        }

        // Get activity setting
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to index 1 when no background has been saved yet.
        background = sharedPref.getInt("background", 1);
        // Instance state is checked after the preference so that an unsaved choice survives
        // recreation of the activity, for example on rotation.
        if (savedInstanceState != null) {
            background = savedInstanceState.getInt("background");
        }

        // Set background and buttons in activity_background.xml
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutBg);
        setBackground(relativeLayout, background, this);

        final ImageButton backButton = (ImageButton) relativeLayout.findViewById(R.id.back);
        final ImageButton forwardButton = (ImageButton) relativeLayout.findViewById(R.id.forward);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is moved first, so the redraw on the next line shows the new choice.
                leftBackground();
                setBackground(relativeLayout, background, BackgroundActivity.this);
                backButton.setPressed(true);
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBackground();
                setBackground(relativeLayout, background, BackgroundActivity.this);
                forwardButton.setPressed(true);
            }
        });
    }

    /**
     * Steps down with wraparound, for example 5 becomes 4 and 1 becomes 8.
     */
    private void leftBackground() {
        if (background == 1) {
            background = NUMBER_OF_BACKGROUNDS;
        } else {
            background--;
        }
    }

    /**
     * Steps up with wraparound, for example 4 becomes 5 and 8 becomes 1.
     */
    private void rightBackground() {
        if (background == NUMBER_OF_BACKGROUNDS) {
            background = 1;
        } else {
            background++;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.background, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // Save activity setting
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("background", background);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the previous activity can read the new value after finish.
                editor.apply();
                // Exit to the previous activity without sending a new intent.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Restored in onCreate, where it overrides the stored preference.
        savedInstanceState.putInt("background", background);
    }

    /**
     * Set the id background to relativeLayout
     */
    @SuppressWarnings("deprecation")
    protected static void setBackground(RelativeLayout relativeLayout, int background, Activity activity) {
        // Get screen size
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The screen size is used only in case 8, to compare its orientation with that of the
        // image.
        Point size = new Point();
        display.getSize(size);

        // An index outside 1 to 8 matches no case, and the layout keeps whatever background it
        // had.
        switch (background) {
            case 1:
                relativeLayout.setBackgroundResource(R.drawable.grungy);
                break;
            case 2:
                relativeLayout.setBackgroundResource(R.drawable.vintage);
                break;
            case 3:
                relativeLayout.setBackgroundColor(Color.LTGRAY);
                break;
            case 4:
                relativeLayout.setBackgroundColor(0xFFFCCE34);
                break;
            case 5:
                relativeLayout.setBackgroundColor(0xFF3496FC);
                break;
            case 6:
                relativeLayout.setBackgroundColor(0xFFCCFE9C);
                break;
            case 7:
                relativeLayout.setBackgroundColor(0xFFFC8644);
                break;
            case 8:
                try {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                    // An empty string is returned when no image was ever chosen; decoding then
                    // yields no bitmap and nothing is set.
                    String selectedImagePath = sharedPref.getString("userBackground", "");
                    Bitmap bitmap = null;
                    // Below API 19 the stored value is treated as a file path and decoded with
                    // inSampleSize 4. Each side shrinks by four, so a 4000x3000 photo loads as
                    // 1000x750.
                    if (Build.VERSION.SDK_INT < 19) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                    } else {
                        try {
                            // From API 19 the value is parsed as a content URI. An IOException or
                            // SecurityException is printed and leaves bitmap null.
                            InputStream inputStream = activity.getContentResolver().openInputStream(Uri.parse(selectedImagePath));
                            bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }

                    // A null bitmap leaves the previous background in place.
                    if (bitmap != null) {
                        Drawable drawable;
                        // Orientations match when both the screen and the image are landscape or
                        // both are portrait, and a square counts as landscape. For example, a
                        // 1080x1920 screen with a 3000x4000 image uses the image as is.
                        if((size.x >= size.y && bitmap.getWidth() >= bitmap.getHeight())
                                || (size.x < size.y && bitmap.getWidth() < bitmap.getHeight())){
                            drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                        } else {
                            // Rotate
                            Matrix matrix = new Matrix();
                            // A mismatched image is turned 90 degrees, so a 4000x3000 image
                            // becomes 3000x4000 to fit a portrait screen.
                            matrix.postRotate(90);
                            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            drawable = new BitmapDrawable(Resources.getSystem(), rotatedBitmap);

                        }
                        relativeLayout.setBackground(drawable);

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
