/*
 * Describes an asynchronous task whose result can be fetched, awaited or cancelled.
 */
package com.zenronix.star.cropimage;

import java.util.concurrent.ExecutionException;

public interface Cancelable<T> {
    public T get() throws InterruptedException, ExecutionException;

    public void await() throws InterruptedException;

    public boolean requestCancel();
}
