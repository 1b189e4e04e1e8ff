/*
 * Hooks for one request: its Subscription before starting, then success data or an error message,
 * then completion.
 */
package com.belnoto.family.http;

import org.reactivestreams.Subscription;

public interface RequestCallback<T> {

    void beforeRequest(Subscription s);

    void requestSuccess(T data);

    void requestError(String message);

    void requestComplete();
}
