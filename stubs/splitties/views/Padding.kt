// Stand-in for splitties-views: the same padding on all four sides.
package splitties.views

import android.view.View

var View.padding: Int
    get() = paddingLeft
    set(value) = setPadding(value, value, value, value)
