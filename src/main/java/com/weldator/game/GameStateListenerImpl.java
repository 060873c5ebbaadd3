/*
 * Web view callback that reports success, or triggers a cocos2d reload on failure, and then hides
 * the wait layout only when both the wait and ad-wait dismissal flags are set.
 */
package com.weldator.game;

import com.weldator.game.utils.WebViewCallback;

final class GameStateListenerImpl implements WebViewCallback {
    @Override
    public void onSuccess() {
        Game.onWebViewSuccess();
        if(Game.waitDismissed && Game.adWaitDismissed) {
            Game.hideWaitLayout();
        }
    }

    @Override
    public void onFailure() {
        Game.cocos2dReload();
        if(Game.waitDismissed && Game.adWaitDismissed) {
            Game.hideWaitLayout();
        }
    }
}
