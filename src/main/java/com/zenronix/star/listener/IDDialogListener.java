/*
 * Dialog callback pair: positive click carries an int id, negative click none.
 */
package com.zenronix.star.listener;

public interface IDDialogListener {
    void onPositiveButtonClicked(int id);
    void onNegativeButtonClicked();
}
