// Stand-in for the CropIwa library (not served): the crop area's aspect ratio.
package com.steelkiwi.cropiwa;

public class AspectRatio {
    /** The loaded image's own ratio: the crop area is the whole image. */
    public static final AspectRatio IMG_SRC = new AspectRatio(-1, -1);

    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
