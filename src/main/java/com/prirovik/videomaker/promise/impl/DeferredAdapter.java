/*
 * Connects a Deferred to the chain. The upstream value goes to deliver, and the Deferred's resolve
 * comes back to this adapter through its parent link. An error thrown by deliver rejects this
 * adapter and is passed up through each parent in turn.
 */
package com.prirovik.videomaker.promise.impl;

import com.prirovik.videomaker.promise.Deferred;
import com.prirovik.videomaker.promise.Promise;

public class DeferredAdapter extends ChainedPromise {
	private final Deferred deferred;

	public DeferredAdapter(Deferred deferred) {
		this.deferred = deferred;
		deferred.setChained(this);
		deferred.setParent(this);
	}

	@Override
	public void cancel() {
		if (isPending()) {
			deferred.cancel();
			super.cancel();
		}
	}

	@Override
	protected void onResolved(Promise parent, Object value) {
		try {
			deferred.deliver(value);
		} catch (Throwable error) {
			reject(error);
		}

	}

	@Override
	public void reject(Throwable error) {
		super.reject(error);

		deferred.onRejected(error);

		if (getParent() != null) {
			getParent().reject(error);
		}
	}

}
