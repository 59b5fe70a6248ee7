// Stand-in for FlycoDialog (OnBtnClickL): only what this app calls.
package com.flyco.dialog.listener;

/**
 * Reports a tap on one button of a NormalDialog.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
