package bindings

import android.widget.ImageView

/** View binding of layout/feature_box (FeatureBoxFragment): its six feature boxes; the fragment keeps the root. */
class FeatureBoxBinding(
    val alarmBox: ImageView,
    val locationbox: ImageView,
    val linkbox: ImageView,
    val smsbox: ImageView,
    val callBox: ImageView,
    val textBox: ImageView,
)
