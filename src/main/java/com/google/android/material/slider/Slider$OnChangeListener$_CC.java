/*
 * Static bridge that lets a Slider.OnChangeListener receive value changes whose source slider
 * arrives typed as Object.
 */
package com.google.android.material.slider;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 7, versionHash = "d4f35ed90341e2cae24e69ca31bd951eb920942786c0ea659b9e2636ad24a194")
public final class Slider$OnChangeListener$_CC {
    // Forwards the untyped callback to the Slider-typed overload.
    public static void $default$onValueChange(Slider.OnChangeListener listener, Object slider, float value, boolean fromUser) {
        // A source that is not a Slider makes this cast throw ClassCastException.
        listener.onValueChange((Slider) slider, value, fromUser);
    }
}
