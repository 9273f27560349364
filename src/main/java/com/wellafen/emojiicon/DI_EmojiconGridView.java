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
    OnEmojiconClickedListener mListener;

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(DI_Emojicon emojicon);
    }

    public DI_EmojiconGridView(Context context) {
        super(context);
        final List<DI_Emojicon> emojicons = new ArrayList<DI_Emojicon>();
        List<String> texts = new ArrayList<String>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojicons.add(new DI_Emojicon(codePoint));
            texts.add(emojicons.get(emojicons.size() - 1).getEmoji());
        }
        setNumColumns(8);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, texts));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onEmojiconClicked(emojicons.get(position));
                }
            }
        });
    }
}
