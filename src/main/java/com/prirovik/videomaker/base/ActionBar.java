/*
 * A FrameLayout that stacks a swappable bar layout (the group view) above the page content
 * (contentView), with a wait overlay on top. The views come from the XML children.
 * VideoMakerActionBarActivity first calls setActivity and then setActionBarLayout, which inflates
 * a bar layout and binds its left, right and title views. Taps on the left and right views are
 * passed to the activity's onOptionsItemSelected. In LINEAR style, onMeasure and onLayout move the
 * content below the bar. In COVER style, the FrameLayout default leaves the two overlapping.
 */
package com.prirovik.videomaker.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovik.videomaker.R;

public class ActionBar extends FrameLayout {

  private View contentView;
  private FrameLayout group;
  private int height;

  private View leftView, rightView;
  private TextView titleView;

  private ActionBarStyle layoutStyle;

  private View waitContainer;
  private View waitProgress;

  /**
   * Starts true and only hide() clears it. While it is false, onMeasure and onLayout stop shifting
   * contentView below the bar.
   */
  private boolean visible = true;

  /**
   * Must be set before setActionBarLayout, because bindLayout reads its title and the click
   * listeners call into it.
   */
  Activity activity;

  public ActionBar(Context context) {
    super(context);
    init(context);
  }

  public ActionBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  /**
   * Does nothing until a bar layout that contains action_bar_right has been bound.
   */
  public void setRightViewVisibility(int visibility) {
    if (rightView != null) {
      rightView.setVisibility(visibility);
    }
  }

  /**
   * Ignored unless the bound left view is an ImageView.
   */
  public void setLeftIcon(int resId) {
    if (leftView != null && leftView instanceof ImageView) {
      ((ImageView) leftView).setImageResource(resId);
    }
  }

  public void setRightIcon(int resId) {
    if (rightView != null && rightView instanceof ImageView) {
      ((ImageView) rightView).setImageResource(resId);
    }
  }

  /**
   * Requests a layout so that onMeasure and onLayout apply or drop the LINEAR offset.
   */
  public void setLayoutStyle(ActionBarStyle style) {
    this.layoutStyle = style;
    requestLayout();
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  private void init(Context context) {
    height = context.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
    // LINEAR is the default, so content sits below the bar unless setLayoutStyle(COVER) is called.
    layoutStyle = ActionBarStyle.LINEAR;
  }

  @Override
  protected void onFinishInflate() {
    initViews();
    super.onFinishInflate();
  }

  private void initViews() {
    // The null check on group makes the lookups run once, after the inflated children are
    // attached.
    if (group == null) {
      contentView = findViewById(R.id.fun_action_bar_content);
      group = (FrameLayout) findViewById(R.id.fun_action_bar_group);

      waitContainer = findViewById(R.id.fun_action_bar_wait_container);
      // The empty listener makes the overlay clickable, so it consumes taps meant for the views
      // beneath it while waiting is shown.
      waitContainer.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // do nothing
        }
      });
      waitProgress = findViewById(R.id.fun_action_bar_wait_progress_wheel);

    }
  }

  public View getContentView() {
    return contentView;
  }

  /**
   * Earlier bar layouts are hidden rather than removed. The new one is appended last, which is why
   * bindLayout and getTitleContainer read the last child. After two calls, group holds two
   * children and the first is GONE.
   */
  public void setActionBarLayout(int resId) {
    int childCount = group.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View childAt = group.getChildAt(i);
      childAt.setVisibility(GONE);
    }

    inflate(getContext(), resId, group);
    bindLayout();
  }

  protected void bindLayout() {
    // The last child is the layout just inflated by setActionBarLayout.
    View layout = group.getChildAt(group.getChildCount() - 1);
    leftView = layout.findViewById(R.id.action_bar_left);
    if (leftView != null) {
      leftView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reported as android.R.id.home, which VideoMakerActionBarActivity handles by finishing
          // the activity.
          activity.onOptionsItemSelected(new ActionBarMenuItem(android.R.id.home));
        }
      });
    }

    rightView = layout.findViewById(R.id.action_bar_right);
    if (rightView != null) {
      rightView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reports its own id, which the activity's default branch passes to super.
          activity.onOptionsItemSelected(new ActionBarMenuItem(R.id.action_bar_right));
        }
      });
    }
    titleView = (TextView) layout.findViewById(R.id.action_bar_title);
    if (titleView != null) {
      // Sets the initial text only; later changes arrive through setTitleText from onTitleChanged.
      titleView.setText(activity.getTitle());
    }
  }

  public View getTitleContainer() {
    return group.getChildAt(group.getChildCount() - 1);
  }

  /**
   * One-way: hides the bar and stops the LINEAR offset, so the content fills the whole frame on
   * the next layout.
   */
  public void hide() {
    if (visible) {
      visible = false;
      group.setVisibility(GONE);
      requestLayout();
    }
  }

  /**
   * The container swallows clicks through its listener from initViews.
   */
  public void showWaiting() {
    waitContainer.setVisibility(VISIBLE);
    waitProgress.setVisibility(VISIBLE);
  }

  public void hideWaiting() {
    waitContainer.setVisibility(GONE);
    waitProgress.setVisibility(GONE);
  }

  public boolean isActionBarVisible() {
    return visible;
  }

  /**
   * Goes through the activity so that onTitleChanged pushes the new text back into titleView.
   */
  public void setTitle(CharSequence title) {
    activity.setTitle(title);
  }

  protected void setTitleText(CharSequence title) {
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The super call measures every child first. Content is then re-measured shorter by the bar's
    // height: content 1920 and bar 144 gives exactly 1776.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (isActionBarVisible()) {
      if (layoutStyle == ActionBarStyle.LINEAR) {
        int width = MeasureSpec.makeMeasureSpec(contentView.getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight() - group.getMeasuredHeight(), MeasureSpec.EXACTLY);
        contentView.measure(width, height);
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (isActionBarVisible()) {
      if (layoutStyle == ActionBarStyle.LINEAR) {
        // Places content directly under the bar across the full width r - l, matching the height
        // reduced in onMeasure.
        contentView.layout(0, group.getMeasuredHeight(), r - l, group.getMeasuredHeight() + contentView.getMeasuredHeight());
      }
    }
  }
}
