/*
 * Static bridges that let a Slider.OnSliderTouchListener receive touch start and stop events whose
 * source arrives typed as Object; each one casts and delegates, keeping no state.
 */
package com.google.android.material.slider;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 7, versionHash = "d4f35ed90341e2cae24e69ca31bd951eb920942786c0ea659b9e2636ad24a194")
public final class Slider$OnSliderTouchListener$_CC {
    // Forwards the untyped callbacks to the Slider-typed overloads.
    public static void $default$onStartTrackingTouch(Slider.OnSliderTouchListener listener, Object slider) {
        // The cast throws ClassCastException if the source is not a Slider.
        listener.onStartTrackingTouch((Slider) slider);
    }

    public static void $default$onStopTrackingTouch(Slider.OnSliderTouchListener listener, Object slider) {
        listener.onStopTrackingTouch((Slider) slider);
    }
}
