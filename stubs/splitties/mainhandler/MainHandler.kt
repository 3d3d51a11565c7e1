// Stand-in for splitties-mainhandler: a Handler on the main looper.
package splitties.mainhandler

import android.os.Handler
import android.os.Looper

val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
