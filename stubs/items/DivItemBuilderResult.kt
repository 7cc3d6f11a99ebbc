// Stand-in for DivKit's built item (its div and the transitions it declares).
package items

import model.DivAppearanceTransition
import model.DivChangeTransition

class DivItemValue(
    @JvmField val id: String?,
    @JvmField val transitionIn: DivAppearanceTransition?,
    @JvmField val transitionOut: DivAppearanceTransition?,
    @JvmField val transitionChange: DivChangeTransition?,
)

class DivItem(private val itemValue: DivItemValue) {
    fun value(): DivItemValue = itemValue
}

class DivItemBuilderResult(@JvmField val div: DivItem)
