/*
 * Callbacks for banner ad events: received, refused with a reason, closed, switched during
 * rotation, exposed and clicked.
 */
package com.valrivia.advert.adlistener;

public interface bannerListener {
    public void onADReceiv(); //广告数据请求成功

    public void onNoAD(String msg); //广告被拒绝的回调，需要告知拒绝的原因

    public void onADClosed();

    public void onAdSwitch();//轮播的时候切换广告

    public void onADExposure();//广告曝光回调

    public void onADClicked();//广告点击回调
}
