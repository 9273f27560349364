package com.wellafen.myphotokeyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DI_KeyboardIMETest {

    @Test
    public void typesIntoTheFieldAndDeletes() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.type("hi");
        assertEquals("hi", kb.text());
        kb.key(-5);
        assertEquals("h", kb.text());
    }
}
