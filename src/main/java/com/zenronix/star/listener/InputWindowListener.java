/*
 * Callback pair with no arguments that signals a window being shown or hidden.
 */
package com.zenronix.star.listener;

public interface InputWindowListener {
    void show();

    void hidden();
}
