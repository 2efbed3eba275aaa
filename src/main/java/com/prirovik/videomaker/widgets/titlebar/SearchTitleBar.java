/*
 * Search bar with an edit field and a search button, laid out vertically with horizontal padding
 * from a dimension resource. It passes editor-action listeners, text watchers and the button's
 * click listener straight to the inner views. The field's text is exposed as a String or as its
 * live Editable. The soft keyboard for the field is shown and hidden through the
 * InputMethodManager system service.
 */
package com.prirovik.videomaker.widgets.titlebar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovik.videomaker.R;

public class SearchTitleBar extends LinearLayout {
    private EditText searchView;
    private ImageView searchButton;

    public SearchTitleBar(Context context) {
        super(context);

        initView();
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inflate(getContext(), R.layout.widget_search_title_bar, this);
        // The dimension is converted from its declared unit to whole pixels; only left and right
        // padding are set, top and bottom are zero.
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_search_title_bar_padding);
        setPadding(padding, 0, padding, 0);
        searchView = (EditText) findViewById(R.id.search_view);
        searchButton = (ImageView) findViewById(R.id.search_button);
    }

    public void setSearchViewText(String text) {
        searchView.setText(text);
    }

    public String getSearchViewText() {
        // Returns a String copy, so later edits to the field are not reflected in it.
        return String.valueOf(searchView.getText());
    }

    public Editable getSearchViewEditable() {
        // Returns the field's live buffer, so edits made through it change what the user sees.
        return searchView.getText();
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        searchView.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Adds rather than replaces, so each call stacks another watcher that fires on every change.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        searchView.addTextChangedListener(textWatcher);
    }

    public void requestSearchFocus() {
        searchView.requestFocus();
    }

    public void setSearchButtonClickListener(OnClickListener searchButtonClickListener) {
        searchButton.setOnClickListener(searchButtonClickListener);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, so pair this with
        // hideKeyboard.
        imm.showSoftInput(searchView, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it only acts while the field is attached to a window;
        // flag 0 hides the keyboard even when it was forced open.
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }
}
