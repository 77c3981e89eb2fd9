/*
 * A vertical A to Z index strip. dispatchTouchEvent turns the touch height into a letter index,
 * and only when that index changes and stays within range does it tell the listener, update the
 * optional hint TextView and redraw. onDraw draws each letter in an equal-height slot and
 * highlights the one at touchedIndex. Lifting or cancelling the touch sets touchedIndex back to -1
 * and hides the hint.
 */
package com.fenririx.kids.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧滑块自定义视图
 */
public class SideBar extends View {
	//字母数组
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    // 接口
    public OnTouchingLetterChangedListener listener;
    //默认不显示
    public int touchedIndex = -1;
    /**
     * Optional hint label set through setTextView. Every use is null-checked, so the strip works
     * without it.
     */
    public TextView hintView;
    public Paint paint = new Paint();

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }
    /**
     * 触摸事件回调到此
     * @return true响应触摸事件 false不响应触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //动作捕捉到监听
        final int action = event.getAction();
        //触摸到对象的Y值
        final float y = event.getY();
        // The new index is y / height * 26, truncated. With a height of 520, y = 105 gives 5.25,
        // so 5, which is "F". A touch below the bottom gives 26 or more and is ignored.
        final int oldTouchedIndex = touchedIndex;
        // The listener is read once into a local, so a single event uses a single reference.
        final OnTouchingLetterChangedListener listener = this.listener;
        //滑动到对象的构件的字母index
        final int touchedIndex = (int) (y / getHeight() * LETTERS.length);

        // 抬起手指则背景消失，默认不显示
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // On release or cancel the background becomes transparent and touchedIndex goes back
            // to −1, so no letter stays highlighted.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.touchedIndex = -1;
            invalidate();
            if (hintView != null) {
                hintView.setVisibility(View.INVISIBLE);
            }
        } else {
        	//点击字母，且满足条件  如果滑块离开这个字母时就不会出现对应的下标 满足下面的判断就可以了
            if (oldTouchedIndex != touchedIndex) {
            	//滑块没有超出边界部分
                if (touchedIndex >= 0 && touchedIndex < LETTERS.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[touchedIndex]);
                    }
                    //设置指定的字母
                    if (hintView != null) {
                        hintView.setText(LETTERS[touchedIndex]);
                        hintView.setVisibility(View.VISIBLE);
                    }
                    // Stored only after a change within range, so repeated moves over the same
                    // letter do not notify again.
                    this.touchedIndex = touchedIndex;
                    //跟新视图
                    invalidate();
                }
            }
        }
        // Returning true consumes the event, so the view keeps receiving the moves and release of
        // the gesture.
        return true;
    }
    //绘制图形
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //每个字母的高度
        int singleHeight = getHeight() / LETTERS.length;
        //整个滑块栏的测量长度
        int width = getWidth();
            // Each slot is height / 26 with integer division, and letter i sits on baseline
            // singleHeight * (i + 1). A height of 520 puts "A" at 20 and "Z" at 520.
            for (int i = 0; i < LETTERS.length; i++) {
            // Color, typeface, anti-aliasing and size are set again on every pass because reset at
            // the end of the loop clears them.
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            // 选中的字母高亮显示
            if (i == touchedIndex) {
                // The highlight color and fake bold apply only to the touched letter.
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            //构件中心对齐
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            //最终绘图  参数1：绘制的字母 参数2：中心构件的X坐标 参数3：
            // 每个字母的Y坐标
            canvas.drawText(LETTERS[i], xPos, singleHeight * i + singleHeight, paint);
            // This clears the highlight's color and fake bold, so the next letter does not inherit
            // them.
            paint.reset();
        }
    }

    /**
     * 设置字母触摸变化的监听
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 接口触摸事件的回调的接口方法
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }
}
