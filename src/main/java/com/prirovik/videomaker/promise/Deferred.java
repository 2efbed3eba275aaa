/*
 * One stage of a promise chain. Subclasses implement deliver to receive the previous stage's value
 * and later call resolve. resolve posts a runnable to the handler, and that runnable hands the
 * result to the parent promise, which a DeferredAdapter sets to itself. cancel marks the stage
 * settled and removes any posted runnable before it can run.
 */
package com.prirovik.videomaker.promise;

import android.os.Handler;
import android.util.Log;

import com.prirovik.videomaker.promise.impl.ChainedPromise;

public abstract class Deferred<T> {

	Promise parent;
	/**
	 * Handler() binds to the looper of the thread that constructs this Deferred, so the posted
	 * resolution runs on that thread.
	 */
	private Handler handler = new Handler();
	Runnable resolvedRunnable;
	private Runnable rejectedRunnable;
	private boolean settled;

	/**
	 * Cancel this deferred
	 */
	public synchronized void cancel() {
		if (!settled) {
			settled = true;
			if (resolvedRunnable != null) {
				handler.removeCallbacks(resolvedRunnable);
				resolvedRunnable = null;
			}
			if (rejectedRunnable != null) {
				handler.removeCallbacks(rejectedRunnable);
				rejectedRunnable = null;
			}

			onCancel();
		}
	}

	protected void onCancel() {

	}

	public synchronized void resolve(final Object result) {
		if (!settled) {
			//There could only one Runnable.
			if (resolvedRunnable != null || rejectedRunnable != null) {
				Log.e("promise", "error: resolve: resolvedRunnable or rejectRunnable should be null.");
			} else {
				resolvedRunnable = new Runnable() {

					@Override
					public void run() {
						// Cleared before resolving the parent so the single-runnable check in
						// resolve no longer sees it as pending.
						resolvedRunnable = null;
						parent.resolve(chained, result);
					}
				};

				handler.post(resolvedRunnable);
			}
		}
	}

	public void onRejected(Throwable error) {

	}

	public abstract void deliver(T value);

	ChainedPromise chained;

	public void setParent(Promise parent) {
		this.parent = parent;
	}

	public void setChained(ChainedPromise chained) {
		this.chained = chained;
	}
}
