// Stand-in for the TT ad SDK's TTSplashAd: a loaded splash. Its view is a plain View; once the caller
// adds it to a window the splash shows: onAdShow a moment later, onAdTimeOver when its display time
// (5 s) has run out (both posted on the main looper). Taken off the window before then, it stops. A
// click on the view reports onAdClicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {

    /** Time from the view reaching the window to onAdShow. */
    static final long SHOW_DELAY_MS = 200;
    /** How long the splash stays up after onAdShow before onAdTimeOver. */
    static final long DISPLAY_TIME_MS = 5000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View splashView;
    private boolean shown;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = new View(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (!shown) {
                        shown = true;
                        handler.postDelayed(showRunnable, SHOW_DELAY_MS);
                        handler.postDelayed(timeOverRunnable, SHOW_DELAY_MS + DISPLAY_TIME_MS);
                    }
                }

                @Override
                protected void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                    handler.removeCallbacks(showRunnable);
                    handler.removeCallbacks(timeOverRunnable);
                }
            };
            splashView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, TTAdNative.INTERACTION_TYPE);
                    }
                }
            });
        }
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdShow(splashView, TTAdNative.INTERACTION_TYPE);
            }
        }
    };

    private final Runnable timeOverRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };
}
