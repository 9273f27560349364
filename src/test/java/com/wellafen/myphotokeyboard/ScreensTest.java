package com.wellafen.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.InputType;

import com.wellafen.myphotokeyboard.themes.DI_BWThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void selectedBlackAndWhiteThemeReachesTheKeyboard() throws Exception {
        DI_BWThemeActivity screen = Robolectric.buildActivity(DI_BWThemeActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2);
        screen.findViewById(R.id.btnSelect).performClick();

        new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        DI_LatinKeyboardView view = DI_KeyboardIME.mInputView;
        assertEquals(DI_ThemeBWArrays.BW_Presed[2], shadowOf(view.npdkey_presed).getCreatedFromResId());
        assertEquals(DI_ThemeBWArrays.BW_Unpresed[2], shadowOf(view.npdkey_unpress).getCreatedFromResId());
        assertEquals(R.drawable.bw_keyboard_bg_3, shadowOf(view.getBackground()).getCreatedFromResId());
        view.draw(new Canvas(Bitmap.createBitmap(1080, 700, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.WHITE, DI_LatinKeyboardView.paint.getColor());
    }
}
