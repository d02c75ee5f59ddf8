/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties the field when that icon is tapped. The view registers itself as its own
 * focus listener and text watcher, so both focus changes and edits recompute whether the icon
 * shows. Touch handling acts only when the right slot is filled and an ACTION_UP lands inside the
 * icon's area.
 */
package com.normerex.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.normerex.sdk.utils.ResourceLookup;

public class EditTextWithClear extends EditText implements TextWatcher,
        View.OnFocusChangeListener {
    private Context context;
    /**
     * Kept apart from the compound drawables so the icon survives being removed from the right
     * slot and can be put back.
     */
    private Drawable clearIcon;

    public EditTextWithClear(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.context = context;
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 默认图标
        Drawable cdrawable = getCompoundDrawables()[2];
        // Index 2 of getCompoundDrawables is the right drawable (order is left, top, right,
        // bottom), so a right drawable set in the layout takes precedence over the resource looked
        // up by name.
        this.clearIcon = (cdrawable != null) ? cdrawable : getResources().getDrawable(ResourceLookup.getDrawableId(context, "vxinyou_icon_delete"));
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have empty bounds and not show; onTouchEvent also reads its height from these
        // bounds.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());

        // 默认不显示清除按钮
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * Rebuilds all four compound drawables, keeping left, top and bottom as they are and putting
     * the icon or null in the right slot.
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? this.clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * Gaining focus shows the icon only for non-empty text; losing focus always hides it.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Serves as both the TextView override and the TextWatcher callback; while unfocused the icon
     * stays as it is, so text set programmatically does not reveal it.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                boolean touch = false;

                int eventX = (int) event.getX();
                int eventY = (int) event.getY();

                // The hit test accepts x between the start of the right compound area and the
                // inner padding edge, and y within a band of the icon's height centred vertically.
                // Example: width 600, total right padding 80, right padding 20 gives x in (520,
                // 580); height 100 and icon height 40 give top 30 and y in (30, 70).
                int extraHeight = getCompoundDrawables()[2].getBounds()
                        .height();
                int top = (this.getHeight() - extraHeight) / 2;

                // 点击位置落在右侧清除图标区域内
                touch = eventX > getWidth() - getTotalPaddingRight()
                        && eventX < getWidth() - getPaddingRight();
                touch = touch && eventY > top && eventY < top + extraHeight;

                if (touch) {
                    // Clearing the text fires onTextChanged, which hides the icon while focused;
                    // returning false skips super.onTouchEvent for this release.
                    setText("");
                    return false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void afterTextChanged(Editable arg0) {
    }
}
