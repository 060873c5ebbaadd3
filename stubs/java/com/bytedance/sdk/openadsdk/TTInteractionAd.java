// Stand-in for the TT ad SDK's TTInteractionAd: a loaded interstitial. Showing it plays a user who sees
// it and then dismisses it (onAdShow, onAdDismiss), each in its own turn of the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTInteractionAd {

    private AdInteractionListener listener;

    TTInteractionAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
    }
}
