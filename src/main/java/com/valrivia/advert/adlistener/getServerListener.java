/*
 * Callbacks reporting only whether a server request succeeded or failed, with no data.
 */
package com.valrivia.advert.adlistener;

/**
 *
 访问服务器结果  回调方法
 */
public interface getServerListener {
    public void getServerSuccess();

    public void getServerFailed();
}
