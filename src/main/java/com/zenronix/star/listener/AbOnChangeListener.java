/*
 * Callback interface that receives an int position when something changes.
 */
package com.zenronix.star.listener;

public interface AbOnChangeListener {
    void onChange(int position);
}
