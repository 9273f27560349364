/*
 * Builds a vertical layout with a backspace button above the emoji grid and wraps it in a popup
 * with a dark slate background. Three listeners can be set: the emoji listener is stored in the
 * grid itself, while the backspace and open/close listeners are stored here. Each listener is
 * checked for null when its event fires, so they may be set in any order after construction. Open
 * and close events come from an attach-state listener registered on rootView in the constructor.
 * setSizeForSoftKeyboard copies rootView's current height, so it only gives a useful size once
 * rootView has been laid out, and it should run before showAtBottom.
 */
package com.wellafen.emojiicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The emoji grid with a backspace button, shown over the keyboard view it is given. It tells its
 * listener when that view opens or closes (joins or leaves its window, as when the keyboard makes
 * a new input view).
 */
public class DI_EmojiconsPopup extends PopupWindow {
    private final View rootView;
    private final DI_EmojiconGridView grid;
    private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
    private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    public DI_EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        Button backspace = new Button(context);
        backspace.setText("DEL");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEmojiconBackspaceClickedListener != null) {
                    onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        content.addView(backspace);
        grid = new DI_EmojiconGridView(context);
        // A height of 0 with weight 1 lets the grid take all the height the button leaves.
        content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#37474F")));

        // Registered once per popup. Each new popup built on the same rootView adds another
        // listener.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (onSoftKeyboardOpenCloseListener != null) {
                    // This is rootView's height at attach time, which is 0 if it has not been laid
                    // out yet.
                    onSoftKeyboardOpenCloseListener.onKeyboardOpen(v.getHeight());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (onSoftKeyboardOpenCloseListener != null) {
                    onSoftKeyboardOpenCloseListener.onKeyboardClose();
                }
            }
        });
    }

    /**
     * Covers the keyboard view.
     */
    public void setSizeForSoftKeyboard() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is copied once and does not follow later size changes of rootView.
        setHeight(rootView.getHeight());
    }

    public void showAtBottom() {
        // rootView supplies only the window to show in. With Gravity.BOTTOM and zero offsets, the
        // popup sits at the bottom of that window.
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void setOnEmojiconClickedListener(DI_EmojiconGridView.OnEmojiconClickedListener listener) {
        // Goes straight into the grid's package-private field; both classes share the package.
        grid.mListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        onEmojiconBackspaceClickedListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        onSoftKeyboardOpenCloseListener = listener;
    }
}
