/*
 * Callbacks for splash ad presentation, refusal, click, dismissal and exposure, plus a countdown
 * tick in milliseconds.
 */
package com.valrivia.advert.adlistener;

public interface splashListener {

    public void onADPresent();

    public void onNoAD(String msg);

    public void onADClicked();

    public void onADDismissed();

    public void onExposure();

    public void onADTick(long millisUntilFinished);
}
