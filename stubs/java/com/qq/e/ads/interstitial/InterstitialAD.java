/*
 * Stand-in for the GDT ad SDK's InterstitialAD: loads on the main looper (a slot id of digits
 * fills with onADReceive, any other gets onNoAD); show puts a plain popup view over the activity,
 * reports onADExposure and then, as a user who closes it, removes it and reports onADClosed. A
 * click on the popup reports onADClicked.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private AbstractInterstitialADListener listener;
    private View popup;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId != null && posId.matches("[0-9]+")) {
                    listener.onADReceive();
                } else {
                    listener.onNoAD(new AdError(1, "no ad for slot " + posId));
                }
            }
        });
    }

    public void show() {
        closePopupWindow();
        popup = new View(activity);
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        activity.addContentView(popup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExposure();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                closePopupWindow();
                listener.onADClosed();
            }
        });
    }

    public void closePopupWindow() {
        if (popup != null && popup.getParent() != null) {
            ((ViewGroup) popup.getParent()).removeView(popup);
        }
        popup = null;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        closePopupWindow();
    }
}
