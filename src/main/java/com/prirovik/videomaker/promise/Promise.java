/*
 * Base promise state machine: each promise starts Pending and moves once to Resolved or Rejected,
 * while subclasses override resolve and reject to pass the outcome along the chain.
 */
package com.prirovik.videomaker.promise;

import com.prirovik.videomaker.promise.impl.ValuePromise;

public abstract class Promise {
    private PromiseState state = PromiseState.Pending;

    public static Promise fromValue(Object value) {
        return new ValuePromise(value);
    }

    public boolean isPending() {
        return state == PromiseState.Pending;
    }

    protected Promise() {
    }

    public abstract Promise then(Deferred deferred);

    /**
     * Cancel all Promise.
     */
    public abstract void cancel();

    /**
     * Reject this promise.
     */
    public void reject(Throwable error) {
        // Settling twice throws, so resolve and reject together can succeed at most once for each
        // promise.
        if (state != PromiseState.Pending) {
            throw new RuntimeException();
        }

        state = PromiseState.Rejected;
    }

    /**
     * Resolve this promise.
     */
    public void resolve(Promise parent, Object value) {
        if (state != PromiseState.Pending) {
            throw new RuntimeException();
        }

        state = PromiseState.Resolved;

    }
}
