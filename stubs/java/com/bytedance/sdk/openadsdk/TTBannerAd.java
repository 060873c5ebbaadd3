// Stand-in for the TT ad SDK's TTBannerAd: a loaded banner. Its view is a plain View; once the caller
// adds it to a window the banner shows and onAdShow follows on the main looper. A click on the view
// reports onAdClicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTBannerAd {

    private final Context context;
    private View bannerView;
    private boolean shown;
    private int slideIntervalTime;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTAppDownloadListener downloadListener;

    TTBannerAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    public View getBannerView() {
        if (bannerView == null) {
            bannerView = new View(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (!shown) {
                        shown = true;
                        TTAdNative.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdShow(bannerView, TTAdNative.INTERACTION_TYPE);
                                }
                            }
                        });
                    }
                }
            };
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, TTAdNative.INTERACTION_TYPE);
                    }
                }
            });
        }
        return bannerView;
    }

    /** The stand-in holds a single creative, so there is nothing to slide to; the interval is kept. */
    public void setSlideIntervalTime(int intervalMillis) {
        this.slideIntervalTime = intervalMillis;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in's user never dislikes the banner, so this callback is kept but never told anything. */
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** The stand-in's ads start no app download, so this listener is kept but never told anything. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }
}
