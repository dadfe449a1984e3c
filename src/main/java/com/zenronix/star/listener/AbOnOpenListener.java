/*
 * Callback pair with no arguments that signals open and close events.
 */
package com.zenronix.star.listener;

public interface AbOnOpenListener {
    void open();

    void close();
}
