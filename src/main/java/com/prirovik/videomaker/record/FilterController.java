/*
 * Lets a horizontal fling on the camera view step through a fixed ring of nine color filters. A
 * touch listener feeds events to a GestureDetector. A mostly-horizontal fling calls select, which
 * wraps the index, sets the new filter on the GLCameraView, and shows the filter's name for a
 * short time. The current index is the only state shared between gestures.
 */
package com.prirovik.videomaker.record;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirovik.filter.FilterFactory;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.record.filters.GrayFilterFactory;
import com.prirovik.videomaker.record.filters.NullFilterFactory;
import com.prirovik.videomaker.record.filters.RawResourceFilterFactory;
import com.prirovik.videomaker.tracking.FilterEvents;

import java.util.Arrays;

public class FilterController implements View.OnTouchListener {
  // How long a chosen filter's name stays on screen.
  private static final long NAME_SHOWN_MS = 1500;

  private GestureDetector gestureDetector;

  /**
   * Order sets the fling sequence; an index past either end wraps around.
   */
  private final FilterFactory[] filters = {
      new RawResourceFilterFactory(R.raw.pink, R.string.filter_pink),
      GrayFilterFactory.INSTANCE,
      NullFilterFactory.INSTANCE,
      new RawResourceFilterFactory(R.raw.fogy_green, R.string.filter_fogy_green),
      new RawResourceFilterFactory(R.raw.fresh, R.string.filter_fresh),
      new RawResourceFilterFactory(R.raw.memory, R.string.filter_memory),
      new RawResourceFilterFactory(R.raw.moonlight, R.string.filter_moonlight),
      new RawResourceFilterFactory(R.raw.sweet, R.string.filter_sweet),
      new RawResourceFilterFactory(R.raw.wine, R.string.filter_wine)
  };

  private final Context context;
  private final GLCameraView cameraView;
  private final TextView nameView;
  // The camera view starts with no filter.
  private int current = Arrays.asList(filters).indexOf(NullFilterFactory.INSTANCE);

  /**
   * Hides the name label; it is posted on nameView so it runs on the UI thread.
   */
  private final Runnable hideName = new Runnable() {
    @Override
    public void run() {
      nameView.setVisibility(View.GONE);
    }
  };

  /**
   * A horizontal fling on the camera view picks the next filter (to the left) or the previous
   * one (to the right), and shows its name in nameView for a moment.
   */
  public FilterController(Context context, GLCameraView cameraView, TextView nameView) {
    this.context = context;
    this.cameraView = cameraView;
    this.nameView = nameView;
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        // Claims the gesture, so the rest of it arrives here.
        return true;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Vertical or diagonal flings, including equal speeds, are ignored and not consumed.
        if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
        select(velocityX < 0 ? current + 1 : current - 1);
        return true;
      }
    });
  }

  private void select(int index) {
    // Wraps both ways: with 9 filters, index -1 gives (-1 + 9) % 9 = 8 (the last), and 9 gives 0.
    // Only current ± 1 is passed, so the sum is never negative.
    current = (index + filters.length) % filters.length;
    FilterFactory factory = filters[current];
    // A new filter instance is made each time from the factory.
    cameraView.setFilter(factory.createFilter(context));
    nameView.setText(factory.getName(context));
    nameView.setVisibility(View.VISIBLE);
    // Dropping the pending hide before posting a new one means repeated flings keep the name shown
    // until 1500 ms after the last one.
    nameView.removeCallbacks(hideName);
    nameView.postDelayed(hideName, NAME_SHOWN_MS);
    FilterEvents.trackFilter();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning the detector's result consumes the touch stream because onDown returns true.
    return gestureDetector.onTouchEvent(event);
  }
}
