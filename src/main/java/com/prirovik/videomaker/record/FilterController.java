package com.prirovik.videomaker.record;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prirovik.filter.Filter;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.record.filters.GrayFilterFactory;
import com.prirovik.videomaker.record.filters.NullFilterFactory;
import com.prirovik.videomaker.record.filters.RawResourceFilterFactory;

public class FilterController implements View.OnTouchListener {
  private GestureDetector gestureDetector;

  /**
   * Filters in offered order. Raw-resource entries pair a raw resource with its name string.
   */
  private final Filter[] filters = {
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


  /**
   * Touches are handed to the gesture detector, and its result decides whether the event is
   * consumed.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }
}
