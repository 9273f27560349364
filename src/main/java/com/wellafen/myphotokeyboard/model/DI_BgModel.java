/*
 * Plain holder pairing a background path with an availability flag; both fields are public and set
 * by the constructor.
 */
package com.wellafen.myphotokeyboard.model;

public class DI_BgModel {
    public String BgPath;
    public Boolean IsAvailable;

    public DI_BgModel(String BgPath, Boolean IsAvailable) {
        this.BgPath = BgPath;
        this.IsAvailable = IsAvailable;
    }
}
