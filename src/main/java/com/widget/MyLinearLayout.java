/*
 * Compound row view that inflates my_linearlayoutview into itself and fills its icon, text and
 * separator line from MyLinearLayout XML attributes. Only the two-argument constructor sets
 * context and binds the child views, so the setters need a view built through it.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;

public class MyLinearLayout extends LinearLayout {
    private ImageView image_icon;
    private TextView textview;
    private Context context;
    private View line;
    private int source;
    private int text;
    private boolean isVisiblityLine;
    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View view = View.inflate(context, R.layout.my_linearlayoutview, this);
        image_icon = ((ImageView) view.findViewById(R.id.image_icon));
        textview = ((TextView) view.findViewById(R.id.text));
        line = view.findViewById(R.id.line);
        // Defaults are line shown and icon and text unset; -1 marks an unset resource, and the
        // matching setter is skipped.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyLinearLayout);
        isVisiblityLine = typedArray.getBoolean(R.styleable.MyLinearLayout_isVisiblityLine, true);
        source = typedArray.getResourceId(R.styleable.MyLinearLayout_iconSrc, -1);
        text = typedArray.getResourceId(R.styleable.MyLinearLayout_textString, -1);
        // Values are already copied into fields, so the array can be returned before they are
        // applied.
        typedArray.recycle();

        if (source != -1) {
            setIcon(source);
        }
        if (text != -1) {
            setText(text);
        }
        visibleLine(isVisiblityLine);
    }

    /**
     * Takes a string resource ID, not literal text, and resolves it through the stored context.
     */
    public void setText(int text) {
        textview.setText(context.getResources().getString(text));
    }

    public void setIcon(int source) {
        image_icon.setImageResource(source);
    }

    /**
     * false uses GONE, so the line also gives up its layout space.
     */
    public void visibleLine(boolean b) {
        if(b)
            line.setVisibility(VISIBLE);
        else
            line.setVisibility(GONE);
    }
}
