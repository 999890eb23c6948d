/* Stand-in for the com.mylhyl zxing scanner view: a small working replacement of the members this app calls, decoding with zxing core; not the library. */
package com.mylhyl.zxing.scanner;

import android.graphics.Color;

import com.google.zxing.BarcodeFormat;

/** How ScannerView draws its frame and what it decodes. Frame size and margin in dp, tip text in sp, widths in px. */
public class ScannerOptions {
    int frameWidth = 240, frameHeight = 240, frameTopMargin, frameStrokeWidth = 1, frameCornerWidth = 4;
    int frameStrokeColor = Color.WHITE, frameCornerColor = Color.GREEN, frameOutsideColor = 0x60000000;
    int tipTextColor = Color.WHITE, tipTextSize = 15, laserLineHeight = 2;
    boolean frameHide, frameCornerHide, laserMoveFullScreen, scanFullScreen;
    String tipText = "";
    BarcodeFormat[] scanMode = {};

    public static class Builder {
        private final ScannerOptions o = new ScannerOptions();

        public Builder setFrameSize(int width, int height) { o.frameWidth = width; o.frameHeight = height; return this; }
        public Builder setFrameTopMargin(int margin) { o.frameTopMargin = margin; return this; }
        public Builder setFrameStrokeWidth(int width) { o.frameStrokeWidth = width; return this; }
        public Builder setFrameStrokeColor(int color) { o.frameStrokeColor = color; return this; }
        public Builder setFrameHide(boolean hide) { o.frameHide = hide; return this; }
        public Builder setTipTextColor(int color) { o.tipTextColor = color; return this; }
        public Builder setTipTextSize(int size) { o.tipTextSize = size; return this; }
        public Builder setTipText(String text) { o.tipText = text; return this; }
        public Builder setFrameCornerWidth(int width) { o.frameCornerWidth = width; return this; }
        public Builder setFrameCornerColor(int color) { o.frameCornerColor = color; return this; }
        public Builder setFrameCornerHide(boolean hide) { o.frameCornerHide = hide; return this; }
        public Builder setLaserMoveFullScreen(boolean fullScreen) { o.laserMoveFullScreen = fullScreen; return this; }
        public Builder setLaserLineHeight(int height) { o.laserLineHeight = height; return this; }
        public Builder setScanFullScreen(boolean fullScreen) { o.scanFullScreen = fullScreen; return this; }
        public Builder setFrameOutsideColor(int color) { o.frameOutsideColor = color; return this; }
        public Builder setScanMode(BarcodeFormat... formats) { o.scanMode = formats; return this; }
        public ScannerOptions build() { return o; }
    }
}
