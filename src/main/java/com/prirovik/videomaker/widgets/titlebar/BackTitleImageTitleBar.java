/*
 * Horizontal white title bar with a back image, a title and a clickable image, with its children
 * centred vertically. Each click handler installed in initView looks up its listener field at
 * click time. Listeners can therefore be attached later or swapped, and a click with no listener
 * set is ignored. setImage and setTitle change the contents after inflation.
 */
package com.prirovik.videomaker.widgets.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovik.videomaker.R;

public class BackTitleImageTitleBar extends LinearLayout {
    /**
     * Null means back clicks are ignored; read on each click.
     */
    OnImageTitleBackClickListener backClickListener;
    /**
     * Null means image clicks are ignored; independent of the back listener.
     */
    OnImageClickListener imageClickListener;
    private ImageView backButton;
    private TextView titleView;
    private ImageView imageView;

    public BackTitleImageTitleBar(Context context) {
        super(context);

        initView();
    }

    public BackTitleImageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.white_color);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inflate(getContext(), R.layout.widget_back_title_image_title_bar, this);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backClickListener != null) {
                    backClickListener.onImageBackClick(view);
                }
            }
        });
        titleView = (TextView) findViewById(R.id.title);
        imageView = (ImageView) findViewById(R.id.image);
        // Image clicks are routed separately from back clicks, so the two buttons act
        // independently.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(view);
                }
            }
        });
    }

    /**
     * Takes a drawable resource id; the click handler stays attached whichever picture is shown.
     */
    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackClickListener(OnImageTitleBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
}
