// Stand-in for splitties-material-colors' R: the one colour the app names through it (material red 500),
// mapped to a colour that exists.
package splitties.material.colors;

public final class R {
    public static final class color {
        public static int red_500 = android.R.color.holo_red_dark;
    }
}
