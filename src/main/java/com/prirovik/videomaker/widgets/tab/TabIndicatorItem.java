/*
 * Draws one tab label inside a TabPagerIndicator. It inflates a layout holding two copies of the
 * label plus an arrow, and its selected state decides which copy and whether the arrow shows.
 * During measurement its width is capped by the owning indicator's maxTabWidth. The index field is
 * never written in this class and is only read back through getIndex.
 */
package com.prirovik.videomaker.widgets.tab;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirovik.videomaker.R;

class TabIndicatorItem extends FrameLayout {
    final TabPagerIndicator indicator;

    private final TextView normalText;
    private final TextView selectedText;
    private final View arrowView;
    /**
     * Position of this tab; nothing here assigns it, so it stays 0 unless other package code sets
     * it.
     */
    int index;

    public TabIndicatorItem(TabPagerIndicator tabPagerIndicator, Context context) {
        super(context);

        indicator = tabPagerIndicator;

        inflate(context, R.layout.widget_tab_indicator_item, this);

        normalText = (TextView) findViewById(R.id.normal);
        selectedText = (TextView) findViewById(R.id.selected);
        arrowView = findViewById(R.id.arrow);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures once normally, then measures again forcing exactly the cap if the natural width
        // is wider. For example, a natural width of 300px with a cap of 200px gives 200px; a cap
        // of 0 or less turns the limit off.
        if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Both copies get the same label, so a selection change swaps styling without changing the
     * words.
     */
    public void setLabel(CharSequence label) {
        normalText.setText(label);
        selectedText.setText(label);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // INVISIBLE rather than GONE keeps both texts and the arrow taking up space, so the tab's
        // size does not shift when it is selected.
        if (selected) {
            selectedText.setVisibility(VISIBLE);
            normalText.setVisibility(INVISIBLE);
            arrowView.setVisibility(VISIBLE);
        } else {
            selectedText.setVisibility(INVISIBLE);
            normalText.setVisibility(VISIBLE);
            arrowView.setVisibility(INVISIBLE);
        }
    }
}
