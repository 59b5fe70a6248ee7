// Stand-in for FlycoDialog's button listener, under the one-letter names this app calls it by.
package com.flyco.dialog.b;

/**
 * Reports a tap on one button of a c_2 dialog.
 */
public interface a {
    void a();
}
