/*
 * Runs its added steps one at a time on a single background thread. It acts as each step's
 * listener, so a successful completion queues the next step. Steps are removed as they start, so a
 * chain runs once. After the last success or the first failure, it shuts the executor down and
 * reports to its own listener on the handler's thread. cancel stops further steps and drops any
 * pending report.
 */
package com.prirovik.videomaker.record.processor;

import android.os.Handler;

import com.prirovik.videomaker.api.beans.MyVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProcessorChain extends VideoProcessor implements ProcessorListener {

	List<VideoProcessor> processors = new ArrayList<VideoProcessor>();
	/**
	 * Bound to the Looper of the constructing thread; final results are delivered there.
	 */
	private Handler handler = new Handler();
	AtomicBoolean cancelled = new AtomicBoolean(false);

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public ProcessorChain addProcessor(VideoProcessor processor) {
		processors.add(processor);
		processor.setListener(this);
		return this;
	}

	public void cancel() {
		cancelled.set(true);
		executor.shutdown();
	}

	public void process(final MyVideo video, final String workPathPrefix) {
		super.process(video, workPathPrefix);
		submitNext(video, workPathPrefix);
	}

	@Override
	public void onComplete(VideoProcessor processor, Exception e, final MyVideo video, final String workPathPrefix) {
		if (e == null) {
			if (processors.size() == 0) {
				executor.shutdown();
				notifyComplete(null, video, workPathPrefix);
			} else {
				if (!cancelled.get()) {
					submitNext(video, workPathPrefix);
				}
			}
		} else {
			executor.shutdown();
			notifyComplete(e, video, workPathPrefix);
		}
	}

	private void submitNext(final MyVideo video, final String workPathPrefix) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				if (cancelled.get()) return;
				try {
					// At least one step must be added. With none, remove(0) throws
					// IndexOutOfBoundsException, which is reported as the failure.
					VideoProcessor processor = processors.remove(0);
					processor.process(video, workPathPrefix);
				} catch (Exception e) {
					// Synchronous throws from a step are reported as failures and end the chain.
					executor.shutdown();
					notifyComplete(e, video, workPathPrefix);
				}
			}
		});
	}

	@Override
	protected void notifyComplete(final Exception e, final MyVideo video, final String workPathPrefix) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked when the post runs, so a cancel made after posting still drops the
				// report.
				if (!cancelled.get()) {
					ProcessorChain.super.notifyComplete(e, video, workPathPrefix);
				}
			}
		});
	}
}
