package com.wellafen.emojiicon;

/**
 * One emoji, as the text it puts in the editor.
 */
public class DI_Emojicon {
    private final String emoji;

    public DI_Emojicon(int codePoint) {
        emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }
}
