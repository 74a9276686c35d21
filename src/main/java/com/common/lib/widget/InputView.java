/*
 * A compound input row: it inflates view_input, then applies styled attributes for the icon, hint,
 * background and an optional underline. The constructor reads and recycles the attributes,
 * inflates the layout, finds the child views and then applies the data. setData needs the views
 * that findAllViews returns. Callers read the trimmed text and attach text watchers.
 */
package com.common.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.lib.R;
import com.common.lib.utils.AppUtils;

public class InputView extends LinearLayout {


    //editText
    private EditText edInput ;
    //imageview
    private ImageView imInput ;
    private View viewLine ;

    //设置data
    private boolean isShowLine ;//是否显示下面线条
    private int imResId ;
    private int textHintId ;
    private int backgroundId ;

    /**
     * Only the attribute constructor exists, so the view is built from XML. The defaults are no
     * underline, the username icon, the account_login hint and a white background.
     */
    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputView);
        isShowLine = typedArray.getBoolean(R.styleable.InputView_isShowLine, false);
        imResId = typedArray.getResourceId(R.styleable.InputView_imRedId, R.drawable.username);
        textHintId = typedArray.getResourceId(R.styleable.InputView_textHint, R.string.account_login);
        backgroundId = typedArray.getResourceId(R.styleable.InputView_background, R.color.white);
        // Recycling must come after every attribute is read.
        typedArray.recycle();

        addView();
        findAllViews();
        setData();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each measure pass replaces the view's own layout params with match-parent width, 60 dp
        // height and 20 dp side margins. This overrides any size set in XML.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dip2px(getContext(), 60));
        layoutParams.leftMargin = AppUtils.dip2px(getContext(), 20);
        layoutParams.rightMargin = AppUtils.dip2px(getContext(), 20);
        setLayoutParams(layoutParams);
    }
    private void addView(){
        // attachToRoot true hangs the inflated children directly on this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_input, this,true);
    }


    private void findAllViews(){
        edInput = findViewById(R.id.edInput);
        imInput = findViewById(R.id.imInput);
        viewLine = findViewById(R.id.viewLine);
    }


    private void setData(){
        setBackgroundResource(backgroundId);
        // GONE, rather than INVISIBLE, takes the line out of the layout entirely.
        viewLine.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        imInput.setImageResource(imResId);
        edInput.setHint(textHintId);
    }

    public String getInputText(){
        // Surrounding whitespace is removed, so "  abc " gives "abc" and input of only spaces
        // gives an empty string.
        return edInput.getText().toString().trim();
    }

    public void setTextWatcher(TextWatcher textWatcher){
        // Watchers build up: calling this twice registers both.
        edInput.addTextChangedListener(textWatcher);
    }
}
