/*
 * Links promises into a chain. then wraps a Deferred in a DeferredAdapter, stores it as this
 * promise's parent and registers this promise as the adapter's child. Resolving this promise then
 * calls the adapter's onResolved, and cancel walks down through the children.
 */
package com.prirovik.videomaker.promise.impl;

import com.prirovik.videomaker.promise.Deferred;
import com.prirovik.videomaker.promise.Promise;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of Promise with resolve and reject support.
 *
 */
public abstract class ChainedPromise extends Promise {

	protected ChainedPromise parent;
	protected List<ChainedPromise> children = new ArrayList<ChainedPromise>();

	protected ChainedPromise() {
	}

	protected ChainedPromise getParent() {
		return parent;
	}

	protected abstract void onResolved(Promise parent, Object value);

	/**
	 * Append a then clause.
	 */
	@Override
	public Promise then(Deferred deferred) {
		DeferredAdapter adapter = new DeferredAdapter(deferred);
		// There is one parent slot, so a second then call replaces the first adapter, which then
		// no longer hears of this promise's resolution.
		this.parent = adapter;

		adapter.addChild(this);

		return adapter;
	}

	@Override
	public void cancel() {
		for (ChainedPromise child : children) {
			child.cancel();
		}
	}

	@Override
	public void resolve(Promise parent, Object value) {
		super.resolve(parent, value);

		if (getParent() != null) {
			getParent().onResolved(this, value);
		}
	}

	protected void addChild(ChainedPromise promise) {
		children.add(promise);
	}
}
