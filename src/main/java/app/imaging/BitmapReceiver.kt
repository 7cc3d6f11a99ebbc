package app.imaging

/** Receives the first result of a bitmap job. */
typealias BitmapReceiver = Function1<Any?, Any?>
