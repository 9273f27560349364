/*
 * Same shape as the background model: a public path string and an availability flag, both set by
 * the constructor.
 */
package com.wellafen.myphotokeyboard.model;

public class DI_ThemeModel {
    public String BgPath;
    public Boolean IsAvailable;

    public DI_ThemeModel(String BgPath, Boolean IsAvailable) {
        this.BgPath = BgPath;
        this.IsAvailable = IsAvailable;
    }
}
