/*
 * Shows a two-tab points screen over a ViewPager filled by MyPointsFragmentAdapter, with an
 * underline image that slides under the active tab. InitImageView measures the underline and
 * places it inside the first half of the screen. Tab clicks move the pager and recolour the labels
 * at once. The listener set in addListener then checks the matching radio button, recolours the
 * labels again and animates the underline from currIndex to the new page.
 */
package com.galvivo.view;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.jalrelix.hive.R;
import com.galvivo.adapter.MyPointsFragmentAdapter;
import com.galvivo.base.BaseActivity;
import com.widget.TitleView;

public class MyPointsActivity extends BaseActivity implements View.OnClickListener, TitleView.OnClickRightListener {

    /**
     * Page indices shared by the tab clicks and the onPageSelected switch.
     */
    public static final int TAB_MYPOINTS = 0;
    public static final int TAB_DEDUCTION = 1;
    private RadioButton tab_my_points;
    private RadioButton tab_points_deduction;
    private ImageView line_below_button;
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    int screenW;
    private ViewPager viewpager;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mypoints);
        TitleView title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setJustBack();
        title_view.setOnClickRightListener(this);
        tab_my_points = (RadioButton) findViewById(R.id.tab_my_points);
        tab_my_points.setOnClickListener(this);
        tab_points_deduction = (RadioButton) findViewById(R.id.tab_points_deduction);
        tab_points_deduction.setOnClickListener(this);
        line_below_button = (ImageView) findViewById(R.id.line_below_button);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // This must run before addListener, because the listener computes its step from offset and
        // bmpW when it is created.
        InitImageView();
        MyPointsFragmentAdapter adapter = new MyPointsFragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // The listener is attached only afterwards, so the first tab's checked state and colour
        // are set here by hand.
        viewpager.setCurrentItem(TAB_MYPOINTS);
        tab_my_points.setChecked(true);
        tab_my_points.setTextColor(Color.parseColor("#52aa2c"));
        addListener();
    }

    /**
     * 动态代码设置，pager指示符
     */
    private void InitImageView() {
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.line_below).getWidth();// 获取图片宽度
        screenW = getScreenWidth();
        // Centres the underline within the left half; for example, a 1080-pixel screen and a
        // 200-pixel image give (540 - 200) / 2 = 170.
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        line_below_button.setImageMatrix(matrix);// 设置动画初始位置
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_my_points:
                viewpager.setCurrentItem(TAB_MYPOINTS);
                tab_my_points.setTextColor(Color.parseColor("#52aa2c"));
                tab_points_deduction.setTextColor(Color.parseColor("#4d4d4d"));
                break;
            case R.id.tab_points_deduction:
                viewpager.setCurrentItem(TAB_DEDUCTION);
                tab_points_deduction.setTextColor(Color.parseColor("#52aa2c"));
                tab_my_points.setTextColor(Color.parseColor("#4d4d4d"));
                break;
        }
    }

    private void addListener() {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Distance between the two underline positions; with the figures above it is 2 * 170 +
            // 200 = 540, exactly half the screen.
            int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

            @Override
            public void onPageSelected(int id) {

                switch (id) {
                    case TAB_MYPOINTS:
                        tab_my_points.setChecked(true);
                        tab_my_points.setTextColor(Color.parseColor("#52aa2c"));
                        tab_points_deduction.setTextColor(Color.parseColor("#4d4d4d"));
                        break;
                    case TAB_DEDUCTION:
                        tab_points_deduction.setChecked(true);
                        tab_points_deduction.setTextColor(Color.parseColor("#52aa2c"));
                        tab_my_points.setTextColor(Color.parseColor("#4d4d4d"));
                        break;

                }
                // Moves from the previous page's position to the new one, for example 0 to 540
                // when going from page 0 to page 1; setFillAfter keeps the underline where the
                // move ends.
                Animation animation = new TranslateAnimation(one * currIndex, one * id, 0, 0);
                // Updated before the animation starts, so the next page change starts from this
                // position.
                currIndex = id;
                animation.setFillAfter(true);
                animation.setDuration(300);
                line_below_button.startAnimation(animation);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * The right title action is wired up in initView but does nothing here.
     */
    @Override
    public void rightClick() {

    }
}
