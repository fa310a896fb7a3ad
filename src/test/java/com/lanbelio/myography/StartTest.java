/*
 * Follows the app from the launcher intent through SplashScreenActivity to PassActivity. It checks
 * the splash title's text and font and the create-PIN dialog shown when no PIN is stored, and
 * prints each screen's texts to standard output. The splash starts PassActivity on its own rather
 * than at once, so the test polls for that start before it builds the PIN screen from the started
 * intent.
 */
package com.lanbelio.myography;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.lanbelio.myography.support.FontUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a phone's launcher does and prints what each screen shows (the README's start). */
public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsSplashThenPinScreen() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent resolves to the splash screen, making it the app's entry point.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        TextView name = splash.findViewById(R.id.textView1);
        System.out.println("Splash screen: " + name.getText());
        assertEquals(text(R.string.app_name), name.getText().toString());
        // assertSame needs the exact Typeface object that FontUtil returns, not just an equal one.
        assertSame(FontUtil.getTypeface(context, FontUtil.FontType.BLACK), name.getTypeface());

        ShadowActivity shadow = shadowOf(splash);
        // Polls up to 50 times at 100 ms each, about five seconds, using peek so that the intent
        // stays queued for the get below.
        for (int i = 0; i < 50 && shadow.peekNextStartedActivity() == null; i++)
            Thread.sleep(100);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(PassActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started the PIN screen.
        assertTrue(splash.isFinishing());

        PassActivity pass = Robolectric.buildActivity(PassActivity.class, next).setup().get();
        idle();
        System.out.println("PIN screen: " + ((TextView) pass.findViewById(R.id.textViewPass)).getText()
                + " [" + ((TextView) pass.findViewById(R.id.editTextPass)).getHint() + "] ["
                + ((Button) pass.findViewById(R.id.button1)).getText() + "] ["
                + ((Button) pass.findViewById(R.id.button2)).getText() + "] "
                + ((TextView) pass.findViewById(R.id.checkBoxPass)).getText());
        // With no PIN stored, PassActivity shows the setPassword dialog on start, and its title
        // must read create_password.
        DialogFragment dialog = (DialogFragment) pass.getFragmentManager().findFragmentByTag("setPassword");
        TextView title = dialog.getDialog().findViewById(R.id.textViewNewPass);
        System.out.println("Dialog: " + title.getText() + " [" + ((TextView) dialog.getDialog().findViewById(R.id.pass1)).getHint()
                + "] [" + ((TextView) dialog.getDialog().findViewById(R.id.pass2)).getHint() + "] ["
                + ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        assertEquals(text(R.string.create_password), title.getText().toString());
    }
}
