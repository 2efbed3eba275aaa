/*
 * Text view that shows elapsed time, refreshed every 500 ms through a Handler while it is visible.
 * Becoming visible starts from zero, and hiding or detaching stops the updates. pause keeps
 * elapsedMillis, and resume moves the start time back by that amount. Durations under an hour read
 * mm:ss and longer ones HH:mm:ss.
 */
package com.prirovik.videomaker.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeLapseView extends TextView {

  public static final SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss");
  public static final SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("HH:mm:ss");
  /**
   * A no-arg Handler binds to the looper of the thread that builds the view, so ticks run on that
   * thread.
   */
  Handler handler = new Handler();
  /**
   * A non-null runnable means ticking is active. scheduleTick checks this so repeated starts never
   * queue a second chain.
   */
  Runnable tickRunnable;

  private long startTimeMillis;
  private long elapsedMillis;

  // Elapsed durations are formatted as dates, so no local offset may be applied.
  static {
    minuteSecondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    hourMinuteSecondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public TimeLapseView(Context context) {
    super(context);
  }

  public TimeLapseView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TimeLapseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public TimeLapseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The handler is made with the view, so one built in code has it too; it is already set here.
    if (handler == null) {
      handler = new Handler();
    }
  }

  @Override
  public void setVisibility(int visibility) {
    if (visibility == getVisibility()) {
      super.setVisibility(visibility);
    } else {
      super.setVisibility(visibility);
      if (visibility == VISIBLE) {
        startTimer();
      } else {
        stopTimer();
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopTimer();
  }

  private void startTimer() {
    startTimeMillis = System.currentTimeMillis();
    scheduleTick();
  }

  private void scheduleTick() {
    if (tickRunnable == null) {
      tickRunnable = new Runnable() {
        @Override
        public void run() {
          // Each run reposts itself before updating, so one pending post always exists until
          // stopTimer removes it.
          handler.postDelayed(tickRunnable, 500L);
          updateText();
        }
      };
      handler.postDelayed(tickRunnable, 500L);
      // The first update runs at once, so 00:00 appears without waiting 500 ms.
      updateText();
    }
  }

  private void stopTimer() {
    if (tickRunnable != null) {
      handler.removeCallbacks(tickRunnable);
      tickRunnable = null;
    }
  }

  final void updateText() {
    elapsedMillis = System.currentTimeMillis() - startTimeMillis;
    SimpleDateFormat formatter;
    // 3,725,000 ms is 3725 s, which divided by 3600 is 1, so HH:mm:ss gives 01:02:05. Past 24
    // hours HH wraps to 00, because the value is formatted as a time of day.
    if ((int) (elapsedMillis / 1000) / 3600 == 0) {
      formatter = minuteSecondFormat;
    } else {
      formatter = hourMinuteSecondFormat;
    }
    setText(formatter.format(new Date(elapsedMillis)));
  }

  public void restart() {
    stopTimer();
    // Stopping first clears tickRunnable; without it, scheduleTick would skip and no new chain
    // would start.
    startTimer();
  }

  public void pause() {
    stopTimer();
  }

  public void resume() {
    // Example: paused at 65,000 ms, the start becomes now minus 65,000, so the next update shows
    // 01:05 and counts on from there.
    startTimeMillis = System.currentTimeMillis() - elapsedMillis;
    scheduleTick();
  }
}
