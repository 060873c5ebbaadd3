// Stand-in for the TT ad SDK's TTAdNative: loads banner, interstitial, full-screen video, reward video
// and splash ads. Every load answers later on the main looper, never inside the call: it fills when the
// slot's code id is a non-empty digit string and reports no ad through onError otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    /** The error code this stand-in reports when it has no ad for a slot. */
    static final int ERROR_NO_AD = 20001;
    /** The kind of interaction the stand-in's ads offer (a landing page), passed to the show callbacks. */
    static final int INTERACTION_TYPE = 2;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (hasAd(slot)) {
                    listener.onBannerAdLoad(new TTBannerAd(context));
                } else {
                    listener.onError(ERROR_NO_AD, noAdMessage(slot));
                }
            }
        });
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (hasAd(slot)) {
                    listener.onInteractionAdLoad(new TTInteractionAd());
                } else {
                    listener.onError(ERROR_NO_AD, noAdMessage(slot));
                }
            }
        });
    }

    /** The ad data arrives first; the video file is "cached" in a later turn of the looper. */
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!hasAd(slot)) {
                    listener.onError(ERROR_NO_AD, noAdMessage(slot));
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullScreenVideoCached();
                    }
                });
            }
        });
    }

    /** The ad data arrives first; the video file is "cached" in a later turn of the looper. */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!hasAd(slot)) {
                    listener.onError(ERROR_NO_AD, noAdMessage(slot));
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.getRewardName(), slot.getRewardAmount()));
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoCached();
                    }
                });
            }
        });
    }

    /**
     * The stand-in answers in the next turn of the main looper, well within any timeout the caller
     * gives, so onTimeout is never reached.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        post(new Runnable() {
            @Override
            public void run() {
                if (hasAd(slot)) {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                } else {
                    listener.onError(ERROR_NO_AD, noAdMessage(slot));
                }
            }
        });
    }

    private static boolean hasAd(AdSlot slot) {
        String codeId = slot.getCodeId();
        return codeId != null && codeId.matches("[0-9]+");
    }

    private static String noAdMessage(AdSlot slot) {
        return "no ad for code id '" + slot.getCodeId() + "'";
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
