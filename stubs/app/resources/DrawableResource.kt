// Stand-in for Glide's animated-image drawable resource.
package app.resources

import android.graphics.drawable.Drawable

class DrawableResource(@JvmField val drawable: Drawable, @JvmField val kind: Int)
