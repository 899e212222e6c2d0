/*
 * Title-and-text panel that inflates myview_hivedetailpage into itself and exposes setters for its
 * two text views and a separator view. Only the two-argument constructor inflates and binds the
 * children; the setters need a view built through it.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;

public class MyViewHivePage extends RelativeLayout {
    private TextView title_tv_mh;
    private TextView text_tv_mh;
    private View segment_v_mh;
    public MyViewHivePage(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public MyViewHivePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.myview_hivedetailpage, this);
        title_tv_mh = (TextView) findViewById(R.id.title_tv_mh);
        text_tv_mh = (TextView) findViewById(R.id.text_tv_mh);
        segment_v_mh = findViewById(R.id.segment_v_mh);
    }

    public MyViewHivePage(Context context) {
        super(context);
    }

    /**
     * Also sets the separator, with segmentGone passed straight to hintSegment.
     */
    public void setTitleAndText(String title, String text, boolean segmentGone){
        setTitle(title);
        setText(text);
        hintSegment(segmentGone);
    }
    /**
     * Leaves the separator's visibility as it was.
     */
    public void setTitleAndText(String title, String text){
        setTitle(title);
        setText(text);
    }

    public void setTitle(String title){
        title_tv_mh.setText(title);
    }

    public void setText(String text){
        text_tv_mh.setText(text);
    }

    /**
     * The separator is never made visible here: true removes it from layout with GONE, while false
     * hides it with INVISIBLE and keeps its space.
     */
    public void hintSegment(boolean gone){
        if(gone)
            segment_v_mh.setVisibility(GONE);
        else segment_v_mh.setVisibility(INVISIBLE);
    }
}
