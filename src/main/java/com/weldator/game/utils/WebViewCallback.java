package com.weldator.game.utils;

/**
 * Told how the in-game web view's page load ended.
 */
public interface WebViewCallback {
    void onSuccess();

    void onFailure();
}
