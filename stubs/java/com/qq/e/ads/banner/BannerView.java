/*
 * Stand-in for the GDT ad SDK's BannerView: a FrameLayout that loads a banner on the main looper.
 * A slot id of digits fills (onADReceiv, onADExposure), any other reports no ad. With a refresh
 * interval the banner loads again after that many seconds; a click on it reports onADClicked, the
 * close mark (setShowClose) closes it; destroy stops everything pending.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private AbstractBannerADListener listener;
    private int refreshSeconds;
    private boolean showClose;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || !posId.matches("[0-9]+")) {
                    listener.onNoAD(new AdError(1, "no ad for slot " + posId));
                    return;
                }
                showBanner();
                listener.onADReceiv();
                listener.onADExposure();
                if (refreshSeconds > 0) {
                    handler.postDelayed(this, refreshSeconds * 1000L);
                }
            }
        });
    }

    private void showBanner() {
        removeAllViews();
        View ad = new View(getContext());
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        if (showClose) {
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                    listener.onADClosed();
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
