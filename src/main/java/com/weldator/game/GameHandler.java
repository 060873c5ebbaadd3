/*
 * Handles main-thread messages that drive Game's overlay views by message code: 1 shows obj as a
 * short toast, 2 hides the wait layout, 3 hides the navigation bar after 300 ms, 13 shows the ad
 * wait layout and 14 hides it.
 */
package com.weldator.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class GameHandler extends Handler {
    final Game game;

    GameHandler(Game game) {
        this.game = game;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                Toast.makeText(Game.gameContext, String.valueOf(message.obj), Toast.LENGTH_SHORT).show();
            break;
            case 2:
                // Code 2 is ignored while the wait layout is null, but codes 13 and 14 have no
                // such check and need adWaitLayout to be set.
                if (Game.waitLayout != null) {
                    Game.waitLayout.setVisibility(View.GONE);
                }
                break;
            case 3:
                new Handler().postDelayed(new HideNavigationRunnable(this), 300);
                break;
            case 13:
                Game.adWaitLayout.setVisibility(View.VISIBLE);
                //设置超时关闭 10秒后，如果等待布局还没关闭，就自动关闭
                new Handler().postDelayed(new TimeoutCloseRunnable(this), 10000);

                break;
            case 14:
                Game.adWaitLayout.setVisibility(View.GONE);
                break;
        }
    }
}
