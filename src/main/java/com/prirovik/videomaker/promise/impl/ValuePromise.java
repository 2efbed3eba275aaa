/*
 * Resolves with a fixed value on a later pass of the constructing thread's looper, via a message
 * to a WeakPromiseHandler; this leaves time to attach then first, and cancel removes the message
 * while still pending.
 */
package com.prirovik.videomaker.promise.impl;

import android.os.Handler;

import com.prirovik.videomaker.promise.Promise;

/**
 * An value promise is a promise has a value.
 *
 */
public class ValuePromise extends ChainedPromise {

	private final Object value;
	private final Handler handler;

	public ValuePromise(Object value) {
		this.value = value;

		handler = new WeakPromiseHandler(this);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onResolved(Promise parent, Object value) {

	}

	protected void resolveValue() {
		resolve(this, value);
	}

	@Override
	public void cancel() {
		if (isPending()) {
			handler.removeMessages(0);
			super.cancel();
		}
	}

}
