package com.wellafen.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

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

    @Test
    public void englishToHindiReplacesTheWordWithTheServiceAnswer() throws Exception {
        Process stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/TransliterationStub.java", "0").redirectErrorStream(true).start();
        try {
            String port = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine().split(" ")[1];
            KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
            kb.ime.pref.edit().putString("transliterationUrl", "http://localhost:" + port + "/request").commit();
            kb.key(100000);
            kb.type("namaste ");
            awaitText(kb, "नमस्ते ");
            kb.type("bharat ");
            awaitText(kb, "नमस्ते भरत ");
        } finally {
            stub.destroy();
        }
    }

    /** Volley answers on the main looper. */
    private static void awaitText(KeyboardHarness kb, String expected) throws InterruptedException {
        for (int i = 0; i < 500 && !kb.text().equals(expected); i++) {
            Thread.sleep(20);
            KeyboardHarness.idle();
        }
        assertEquals(expected, kb.text());
    }

    @Test
    public void englishToHindiOfflineRemovesTheTypedWord() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        shadowOf((ConnectivityManager) kb.ime.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        kb.key(100000);
        kb.type("namaste ");
        assertEquals("", kb.text());
    }
}
