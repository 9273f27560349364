/*
 * Fills a grid with the 80 code points U+1F600 through U+1F64F, each as a one-emoji string, eight
 * columns wide. A tap turns the row position back into a DI_Emojicon and passes it to mListener,
 * which DI_EmojiconsPopup sets directly.
 */
package com.wellafen.emojiicon;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticons block (U+1F600 to U+1F64F) in a grid; a tap hands the emoji to the listener.
 */
public class DI_EmojiconGridView extends GridView {
    /**
     * Both ends are inclusive: 0x1F64F - 0x1F600 + 1 = 80 entries, which fill ten rows of eight.
     */
    private static final int FIRST = 0x1F600, LAST = 0x1F64F;
    /**
     * Package-private so DI_EmojiconsPopup can set it directly; while it is null, taps are
     * ignored.
     */
    OnEmojiconClickedListener mListener;

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(DI_Emojicon emojicon);
    }

    public DI_EmojiconGridView(Context context) {
        super(context);
        List<String> emojis = new ArrayList<String>();
        for (int codePoint = FIRST; codePoint <= LAST; codePoint++) {
            emojis.add(new DI_Emojicon(codePoint).getEmoji());
        }
        setNumColumns(8);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, emojis));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The list was filled in code point order from FIRST, so a position maps
                    // straight back: position 3 gives 0x1F603.
                    mListener.onEmojiconClicked(new DI_Emojicon(FIRST + position));
                }
            }
        });
    }
}
