// Stand-in for FirebaseUI Auth's R: only the material bottom-sheet id the app reads through it.
package com.firebase.ui.auth;

public final class R {
    public static final class id {
        public static int design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;
    }
}
