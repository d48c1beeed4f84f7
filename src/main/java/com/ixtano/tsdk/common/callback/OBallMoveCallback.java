/*
 * Lets a moving ball toggle tips, hide the menu and save its position.
 */
package com.ixtano.tsdk.common.callback;

public interface OBallMoveCallback {

    void hideTips();

    void showTips();

    void hideMenu();

    void onSaveLocation(int posX, int posY, int offsetX, int offsetY);
}
