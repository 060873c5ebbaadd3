/*
 * Callbacks for a retried banner display: success, or failure with its location and reason.
 */
package com.valrivia.advert.adlistener;

/**
 * 类似Banner这类广告展示失败后，重试时 结果回调
 */
public interface  BannerRetryListener {
    public void showSuccess();
    public void showFailed(String location ,String msg);
}
