/*
 * Connects FunProgressView's child views to its fields. Each constructor registers this object as
 * a view-change listener on its own notifier. onFinishInflate inflates fun_progress_view into the
 * view once and then fires that notifier. onViewChanged then looks up the four children by id and
 * calls setupViews.
 */
package com.prirovik.videomaker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.prirovik.videomaker.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FunProgressView_ extends FunProgressView
		implements HasViews, OnViewChangedListener {
	
	/**
	 * Guards against a second onFinishInflate inflating the layout twice.
	 */
	private boolean injected = false;
	private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

	public FunProgressView_(Context context) {
		super(context);
		init();
	}

	public FunProgressView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FunProgressView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FunProgressView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	@Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.fun_progress_view, this);
            // The notify must follow the inflate, because the id lookups need the children to
            // exist.
            helper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // The static current notifier is swapped for helper only long enough to register this
        // listener, and then restored, so other registrations are untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    } 
    
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked, so a wrong id type fails with ClassCastException at the caller's
		// assignment.
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews holder) {
		progressBarBackground = holder.internalFindViewById(R.id._progress_bar_background);
		seekBar = (ImageView) holder.internalFindViewById(R.id._seek_bar);
		progressBar = (ColorProgressView) holder.internalFindViewById(R.id._progress_bar);
		seekBarBackground = (ImageView) holder.internalFindViewById(R.id._seek_bar_background);
		// setupViews runs only after all four fields are set.
		setupViews();
	}
}
