/*
 * Callbacks that follow a reward video ad through load, refusal, caching, display, bar click,
 * close, reward verification and completion.
 */
package com.valrivia.advert.adlistener;

public interface videoListenter {
    public void onRewardVideoAdLoad();

    public void onNoAD(String msg);//广告被拒绝的回调，需要告知拒绝的原因

    public void onRewardVideoCached();

    public void onAdShow();

    public void onAdVideoBarClick();

    public void onAdClose();

    public void onRewardVerify();

    public void onVideoComplete();

}
