// Stand-ins for DivKit's transition model (appearance and change transitions with their values).
package model

import divdata.Dimension
import expression.Expression

enum class DivAnimationInterpolator { LINEAR, EASE, EASE_IN, EASE_OUT, EASE_IN_OUT, SPRING }

enum class DivSlideEdge { LEFT, TOP, RIGHT, BOTTOM }

class DivFadeValue(
    @JvmField val alpha: Expression<Double>,
    @JvmField val duration: Expression<Long>,
    @JvmField val startDelay: Expression<Long>,
    @JvmField val interpolator: Expression<DivAnimationInterpolator>,
)

class DivScaleValue(
    @JvmField val scale: Expression<Double>,
    @JvmField val pivotX: Expression<Double>,
    @JvmField val pivotY: Expression<Double>,
    @JvmField val duration: Expression<Long>,
    @JvmField val startDelay: Expression<Long>,
    @JvmField val interpolator: Expression<DivAnimationInterpolator>,
)

class DivSlideValue(
    @JvmField val distance: Dimension?,
    @JvmField val edge: Expression<DivSlideEdge>,
    @JvmField val duration: Expression<Long>,
    @JvmField val startDelay: Expression<Long>,
    @JvmField val interpolator: Expression<DivAnimationInterpolator>,
)

class DivBoundsValue(
    @JvmField val duration: Expression<Long>,
    @JvmField val startDelay: Expression<Long>,
    @JvmField val interpolator: Expression<DivAnimationInterpolator>,
)

class DivItems<T>(@JvmField val items: List<T>)

/**
 * Unlike DivKit's transitions, these classes only hold their value, with no value() accessor and
 * no JSON writing.
 */
sealed class DivAppearanceTransition
class DivAppearanceSet(@JvmField val value: DivItems<DivAppearanceTransition>) : DivAppearanceTransition()
class DivAppearanceFade(@JvmField val value: DivFadeValue) : DivAppearanceTransition()
class DivAppearanceScale(@JvmField val value: DivScaleValue) : DivAppearanceTransition()
class DivAppearanceSlide(@JvmField val value: DivSlideValue) : DivAppearanceTransition()

sealed class DivChangeTransition
class DivChangeSet(@JvmField val value: DivItems<DivChangeTransition>) : DivChangeTransition()
class DivChangeBounds(@JvmField val value: DivBoundsValue) : DivChangeTransition()
