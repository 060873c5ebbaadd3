/*
 * Stand-in for the GDT ad SDK's NativeExpressADView: a FrameLayout holding a plain ad view and a
 * close mark. render answers on the main looper with onRenderSuccess (onRenderFail once
 * destroyed); a rendered view reports onADExposure once it is attached to a window. A click on
 * the ad reports onADClicked; the close mark hides the view and reports onADClosed.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        View ad = new View(context);
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
        addView(ad, new LayoutParams(toPixels(size.width), toPixels(size.height)));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int toPixels(int dp) {
        if (dp == ADSize.FULL_WIDTH) {
            return LayoutParams.MATCH_PARENT;
        }
        if (dp == ADSize.AUTO_HEIGHT) {
            return LayoutParams.WRAP_CONTENT;
        }
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    listener.onRenderFail(NativeExpressADView.this);
                    return;
                }
                rendered = true;
                listener.onRenderSuccess(NativeExpressADView.this);
                expose();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    expose();
                }
            });
        }
    }

    private void expose() {
        if (!exposed && !destroyed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
