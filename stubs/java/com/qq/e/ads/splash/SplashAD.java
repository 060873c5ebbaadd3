/*
 * Stand-in for the GDT ad SDK's SplashAD: the constructor loads and shows. On the main looper a
 * slot id of digits puts a plain ad view into the container and reports onADPresent, onADExposure,
 * onADTick once a second for five seconds, then onADDismissed; any other slot id reports onNoAD.
 * A click on the ad reports onADClicked; a click on the skip view dismisses at once.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final ViewGroup container;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.container = container;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId != null && posId.matches("[0-9]+")) {
                    present();
                } else {
                    listener.onNoAD(new AdError(1, "no ad for slot " + posId));
                }
            }
        });
    }

    private void present() {
        View ad = new View(activity);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listener.onADPresent();
        listener.onADExposure();
        for (long shown = 0; shown < SHOW_MILLIS; shown += TICK_MILLIS) {
            final long left = SHOW_MILLIS - shown;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onADTick(left);
                }
            }, shown);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    private void dismiss() {
        handler.removeCallbacksAndMessages(null);
        skipView.setOnClickListener(null);
        listener.onADDismissed();
    }
}
