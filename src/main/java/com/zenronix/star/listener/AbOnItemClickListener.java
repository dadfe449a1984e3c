/*
 * Callback interface that receives the int position that was clicked.
 */
package com.zenronix.star.listener;

public interface AbOnItemClickListener {
    void onClick(int position);
}
