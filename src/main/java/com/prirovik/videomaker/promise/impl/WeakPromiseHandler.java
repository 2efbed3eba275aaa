/*
 * Resolves a ValuePromise when its message arrives; since it holds only a weak reference, it does
 * nothing if the promise has already been collected.
 */
package com.prirovik.videomaker.promise.impl;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakPromiseHandler extends Handler {

	private WeakReference<ValuePromise> promiseRef;

	public WeakPromiseHandler(ValuePromise promise) {
		promiseRef = new WeakReference<>(promise);
	}

	@Override
	public void handleMessage(Message m) {
		ValuePromise promise = promiseRef.get();
		if (promise != null) {
			promise.resolveValue();
		}
	}
}
