/*
 * Splash screen that spins a loading image and schedules NavigateTask on the main thread after 7
 * seconds. Meanwhile it configures interstitialAd, loads it with a request built from e_2.a_2 and
 * attaches InterstitialCallback.
 */
package com.galtevik.scan.barcode.reader.freescanner.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import c.c.b.b.a.e_2;
import c.c.b.b.a.l;

import com.galtevik.scan.barcode.reader.freescanner.BaseActivity;
import com.galtevik.scan.barcode.reader.freescanner.R;

public class SplashActivity extends BaseActivity {

    public Runnable navigateTask;
    public Handler handler;
    public ObjectAnimator animator;
    /**
     * Static and public, so other classes can reach this instance even after the activity is gone.
     */
    public static l interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_scanner_splash);



        handler = new Handler(getMainLooper());
        navigateTask =new NavigateTask(this);
        handler.postDelayed(navigateTask, 7000L);

        interstitialAd = new l(this);
        interstitialAd.c("ca-app-pub-0000000000000000/0000000000");

        e_2 adRequest =new e_2.a_2().a();

        interstitialAd.a(adRequest);


        interstitialAd.b(new InterstitialCallback(this));


        ImageView loading = findViewById(R.id.loading);

        animator = ObjectAnimator.ofFloat(loading, "rotation",360);
        animator.setDuration(1000);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the one-second, 360-degree turn
        // repeats until onStop ends it.
        animator.setRepeatCount(-1);
        animator.start();




    }

    @Override
    public void onStop() {
        super.onStop();

        if(animator!=null && animator.isRunning()){
            animator.end();animator=null;
        }
    }


}
