/*
 * Callbacks for an ad's events: received, refused with a reason, closed, exposed and clicked.
 */
package com.valrivia.advert.adlistener;

public interface intersListenter {
    public void onADReceive();

    public void onNoAD(String msg); //广告被拒绝的回调，需要告知拒绝的原因

    public void onADClosed();

    public void onADExposure();//广告曝光回调

    public void onADClicked();//广告点击回调
}
