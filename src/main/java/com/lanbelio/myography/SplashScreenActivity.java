package com.lanbelio.myography;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelio.myography.support.FontUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the cover for a fixed delay, then hands over to the password screen.
 */
public class SplashScreenActivity extends Activity {
    
    private static final long SPLASH_SCREEN_DELAY = 1000;
    private Timer timer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Establecer vista de la pantalla inicial
        setContentView(R.layout.splash_screen);
        
        //Establecer fondo y componentes visuales
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayoutSplash);
        rl.setBackgroundResource(R.drawable.cover);
        
        TextView text = (TextView) findViewById(R.id.textView1);
        text.setTypeface(FontUtil.getTypeface(this, FontUtil.FontType.BLACK));
        text.setTextColor(Color.WHITE);
        text.setText(R.string.app_name);

        //Tarea a realizar al finalizar la pantalla de Splash
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
               Intent mainIntent = new Intent().setClass(SplashScreenActivity.this, PassActivity.class);
               startActivity(mainIntent);
               // Finishing removes the splash from the back stack, so pressing back from
               // PassActivity does not return here.
               finish();
            }
        };

        // Lanzar la tarea tras el retardo
        timer = new Timer();
        // The task runs once on the Timer's own thread 1000 ms later, not on the UI thread.
        timer.schedule(task, SPLASH_SCREEN_DELAY);
    }	

    /**
     * A recreated splash schedules its own task, so this one's timer is cancelled
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    
    /**
     * El botón de Volver no hace nada en esta pantalla
     */
	@Override
    public void onBackPressed() {
    }
}
