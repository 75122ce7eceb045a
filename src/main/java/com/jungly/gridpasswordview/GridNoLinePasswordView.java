/*
 * Builds a row of password cells that draws its separators as ordinary child views instead of the
 * LinearLayout's built-in dividers. initViews turns off built-in dividers, sets the horizontal
 * orientation, creates the transformation method and then calls inflaterViews. inflaterViews adds
 * a leading divider and the inflated input layout, then a divider and a TextView for each further
 * cell. viewArr ends up holding the input view at index 0 and the display TextViews at indices 1
 * to passwordLength - 1.
 */
package com.jungly.gridpasswordview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

public class GridNoLinePasswordView extends GridPasswordView{


    public GridNoLinePasswordView(Context context) {
        super(context);
        if (isInEditMode()){return;}
    }

    public GridNoLinePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()){return;}
    }

    public GridNoLinePasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()){return;}
    }

    @SuppressLint("NewApi")
	@Override
    protected void initViews(Context context) {
        // Built-in LinearLayout dividers are switched off here; every separator line comes from
        // the divider views added in inflaterViews.
        setShowDividers(SHOW_DIVIDER_NONE);

        setOrientation(HORIZONTAL);

        transformationMethod  = new CustomPasswordTransformationMethod(passwordTransformation);

        inflaterViews(context);
    }

    @Override
    protected void inflaterViews(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        LinearLayout.LayoutParams lp;


        //first
        View view = mInflater.inflate(R.layout.divider, null);
        // Every divider is a fixed lineWidth wide, spans the full height and is painted with
        // lineDrawable.
        lp = new LinearLayout.LayoutParams(lineWidth, LayoutParams.MATCH_PARENT);
        view.setBackgroundDrawable(lineDrawable);
        this.addView(view, lp);

        // Inflating with this as the root appends the layout after the leading divider, so the
        // edit field becomes the first cell and is found again by its id.
        mInflater.inflate(R.layout.gridpasswordview, this);
        inputView = (ImeDelBugFixedEditText) this.findViewById(R.id.inputView);
        inputView.setMaxEms(passwordLength);
        inputView.addTextChangedListener(textWatcher);
        inputView.setDelKeyEventListener(onDelKeyEventListener);
        setCustomAttr(inputView);
        viewArr[0] = inputView;

        //中间的
        for (int i = 1; i < passwordLength; i++) {
            view = mInflater.inflate(R.layout.divider, null);
            lp = new LinearLayout.LayoutParams(lineWidth, LayoutParams.MATCH_PARENT);
            view.setBackgroundDrawable(lineDrawable);
            this.addView(view, lp);

            TextView textView = (TextView) mInflater.inflate(R.layout.textview, null);
            setCustomAttr(textView);
            // Width 0 with weight 1 makes the TextViews split the width that the fixed-width
            // dividers leave over equally among themselves.
            lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            this.addView(textView, lp);
            viewArr[i] = textView;
        }

        // Clicks anywhere on the row go to the onClickListener inherited from the base view.
        this.setOnClickListener(onClickListener);
    }


}
