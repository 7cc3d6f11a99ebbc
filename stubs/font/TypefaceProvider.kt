// Stand-in for DivKit's DivTypefaceProvider: the typeface for each weight.
package font

import android.graphics.Typeface

interface TypefaceProvider {
    fun getRegular(): Typeface
    fun getMedium(): Typeface
    fun getLight(): Typeface
    fun getBold(): Typeface
}
