/*
 * Draws the suggestions left to right, each with PADDING on both sides. A touch is mapped back to
 * a word by repeating the same width sum, so onDraw and onTouchEvent must keep the same spacing.
 * setSuggestions copies the list and asks for a new layout and a redraw; clear passes null, which
 * becomes an empty list.
 */
package com.wellafen.myphotokeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of suggestions side by side; touching one hands its index to the keyboard service.
 */
public class DI_CandidateView extends View {
    private static final int PADDING = 24;
    private DI_KeyboardIME mService;
    private List<String> mSuggestions = new ArrayList<String>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DI_CandidateView(Context context) {
        super(context);
        mPaint.setTextSize(40);
        mPaint.setColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#263238"));
    }

    public void setService(DI_KeyboardIME listener) {
        mService = listener;
    }

    public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid) {
        // The copy keeps later changes to the caller's list from altering what is drawn and
        // hit-tested.
        mSuggestions = suggestions != null ? new ArrayList<String>(suggestions) : new ArrayList<String>();
        requestLayout();
        invalidate();
    }

    public void clear() {
        setSuggestions(null, false, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is twice the text size: 40 * 2 = 80 pixels.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), (int) (mPaint.getTextSize() * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        for (String suggestion : mSuggestions) {
            // The baseline sits at 65% of the height, for example at 52 in an 80-pixel strip.
            canvas.drawText(suggestion, x + PADDING, getHeight() * 0.65f, mPaint);
            x += mPaint.measureText(suggestion) + 2 * PADDING;
        }
    }

    /**
     * The suggestion under the lifted finger is picked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = 0;
            for (int i = 0; i < mSuggestions.size(); i++) {
                // x becomes the right edge of word i. With widths 20 and 40, the edges are 68 and
                // 156, so a lift at x = 100 picks index 1, and a lift past 156 picks nothing.
                x += mPaint.measureText(mSuggestions.get(i)) + 2 * PADDING;
                if (event.getX() < x) {
                    // setService must have been called before a lift lands on a word.
                    mService.pickSuggestionManually(i);
                    break;
                }
            }
        }
        // Consuming every event, including the down, is what makes the later up event arrive here.
        return true;
    }
}
