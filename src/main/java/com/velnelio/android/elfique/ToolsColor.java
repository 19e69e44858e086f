package com.velnelio.android.elfique;

import android.graphics.Bitmap;

public class ToolsColor {

    /**
     * Returns a new bitmap of the same size in which every pixel has the given colour and keeps
     * the alpha of the source. The source is left as it is.
     */
    public static Bitmap changeImageColor(Bitmap source, int color) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xFF000000) | (color & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
