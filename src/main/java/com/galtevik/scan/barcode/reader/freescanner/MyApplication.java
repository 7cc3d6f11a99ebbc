/*
 * Runs once at process start. It builds an AdConfig, starts the ads setup with an AdsInitCallback,
 * then calls c_2.e and a FirebaseMessaging step that uses the package name. The two configuration
 * overrides only pass through to the superclass.
 */
package com.galtevik.scan.barcode.reader.freescanner;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import c.c.b.b.c.a_2;
import c.c.b.b.g.b_2;
import c.c.b.b.j.a.a3;
import c.c.b.b.j.a.d3;
import c.c.b.b.j.a.j_2;
import c.c.b.b.j.a.la;
import c.c.b.b.j.a.n6;
import c.c.b.b.j.a.na;
import c.c.b.b.j.a.oa;
import c.c.b.b.j.a.p9;
import c.c.b.b.j.a.q8;
import c.c.b.b.j.a.qa;
import c.c.b.b.j.a.w;
import c.c.d.c_2;

import com.google.firebase.messaging.FirebaseMessaging;
import com.galtevik.scan.barcode.reader.freescanner.utils.AdConfig;

public class MyApplication extends Application {
    @Override
    public Context createConfigurationContext(@NonNull Configuration overrideConfiguration) {
        return super.createConfigurationContext(overrideConfiguration);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The new object is not kept, so only its constructor's work matters here.
        new AdConfig(this);


        AdsInitCallback callback = new AdsInitCallback(this);

        // Mobile Ads SDK initialization with the callback above
        la adsManager = la.e();
        // Under the lock on adsManager.b there are three cases. If d is already set, the callback
        // is only queued. If e is set, the callback is called at once with adsManager.a().
        // Otherwise d is set, the callback is queued and the setup below runs.
        synchronized (adsManager.b) {
            if (adsManager.d) {
                la.e().a.add(callback);
            } else if (adsManager.e) {
                callback.a(adsManager.a());
            } else {
                adsManager.d = true;
                la.e().a.add(callback);
                try {
                    // a3.b is created on first use and reused afterwards.
                    if (a3.b == null) {
                        a3.b = new a3();
                    }
                    a3.b.a(this, null);
                    adsManager.d(this);
                    adsManager.c_4.z0(adsManager.new a_2(null));
                    adsManager.c_4.y0(new d3());
                    adsManager.c_4.D();
                    p9 adsService = adsManager.c_4;
                    oa initTask = new oa(adsManager, this);
                    adsService.K2(null, new b_2<>(initTask));
                    w.a(this);
                    j_2<Boolean> initFlag = w.c_4;
                    if (!q8.i.e.a(initFlag).booleanValue() && !adsManager.b().endsWith("0")) {
                        a_2.P1("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsManager.h = new qa(adsManager);
                        n6.a.post(new na(adsManager, callback));
                    }
                } catch (RemoteException e) {
                    // A RemoteException is logged and swallowed; d has already been set and the
                    // callback stays queued.
                    a_2.J1("MobileAdsSettingManager initialization failed", e);
                }
            }
        }


        c_2.e(this);

        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        String packageName = getPackageName();
        messaging.f.m(new c.c.d.p.j_2(packageName));
    }
}
