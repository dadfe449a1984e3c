/*
 * Dialog callback with a single positive-click method that carries an int id.
 */
package com.zenronix.star.listener;

public interface IDisconnectDialogListener {
    
    void onPositiveButtonClicked(int id);
}
