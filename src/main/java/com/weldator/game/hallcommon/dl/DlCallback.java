package com.weldator.game.hallcommon.dl;

/**
 * Marks a download callback of the game (GameDlListener).
 */
public interface DlCallback {
}
