// Stand-in for a DivKit animator entry.
package app.divmodel

class DivAnimatorValue(@JvmField val id: String)

class DivAnimatorItem(private val animator: DivAnimatorValue) {
    fun value(): DivAnimatorValue = animator
}
