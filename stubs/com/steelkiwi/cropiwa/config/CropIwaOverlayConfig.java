// Stand-in for the CropIwa library (not served): the overlay settings of one CropIwaView.
package com.steelkiwi.cropiwa.config;

import android.view.View;

import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.shape.CropIwaShape;

public class CropIwaOverlayConfig {
    private final View view;
    private AspectRatio aspectRatio = AspectRatio.IMG_SRC;
    private CropIwaShape cropShape;

    public CropIwaOverlayConfig(View view) {
        this.view = view;
    }

    public CropIwaOverlayConfig setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public CropIwaOverlayConfig setCropShape(CropIwaShape cropShape) {
        this.cropShape = cropShape;
        return this;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public CropIwaShape getCropShape() {
        return cropShape;
    }

    /** Redraws the overlay with the current settings. */
    public void apply() {
        view.invalidate();
    }
}
