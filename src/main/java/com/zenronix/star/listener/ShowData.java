/*
 * Result callback pair: success carries an Object, failure carries nothing.
 */
package com.zenronix.star.listener;

public interface ShowData {
    void onSuccess(Object msg);
    void onFailure();
}
