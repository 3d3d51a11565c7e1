/*
 * Static bridges that let a RangeSlider.OnSliderTouchListener receive touch start and stop events
 * whose source arrives typed as Object; each one casts and then delegates.
 */
package com.google.android.material.slider;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 7, versionHash = "d4f35ed90341e2cae24e69ca31bd951eb920942786c0ea659b9e2636ad24a194")
public final class RangeSlider$OnSliderTouchListener$_CC {
    // Forwards the untyped callbacks to the RangeSlider-typed overloads.
    public static void $default$onStartTrackingTouch(RangeSlider.OnSliderTouchListener listener, Object rangeSlider) {
        // The cast throws ClassCastException if the source is not a RangeSlider.
        listener.onStartTrackingTouch((RangeSlider) rangeSlider);
    }

    public static void $default$onStopTrackingTouch(RangeSlider.OnSliderTouchListener listener, Object rangeSlider) {
        listener.onStopTrackingTouch((RangeSlider) rangeSlider);
    }
}
