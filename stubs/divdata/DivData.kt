// Stand-in for DivKit's data model (com.yandex.div2): the variable and element types AdConfig2 names.
package divdata

import expression.Expression

/**
 * Unlike DivKit's variables, which carry both a name and a value, this holds only the name.
 */
class VariableValue(val name: String)

sealed class VariableSpec
class BooleanVariable(val value: VariableValue) : VariableSpec()
class IntegerVariable(val value: VariableValue) : VariableSpec()
class NumberVariable(val value: VariableValue) : VariableSpec()
class StringVariable(val value: VariableValue) : VariableSpec()
class ColorVariable(val value: VariableValue) : VariableSpec()
class UrlVariable(val value: VariableValue) : VariableSpec()
class DictVariable(val value: VariableValue) : VariableSpec()
class ArrayVariable(val value: VariableValue) : VariableSpec()

/**
 * Unlike DivKit's Div subclasses, which each wrap their element's value, these elements carry
 * nothing.
 */
sealed class DivElement
class TextElement : DivElement()
class ImageElement : DivElement()
class GifImageElement : DivElement()
class SeparatorElement : DivElement()
class ContainerElement : DivElement()
class GridElement : DivElement()
class GalleryElement : DivElement()
class PagerElement : DivElement()
class TabsElement : DivElement()
class StateElement : DivElement()
class CustomElement : DivElement()
class IndicatorElement : DivElement()
class SliderElement : DivElement()
class InputElement : DivElement()
class SelectElement : DivElement()
class VideoElement : DivElement()
class SwitchElement : DivElement()

enum class SizeUnit { DP, SP, PX }

enum class FontWeight { LIGHT, MEDIUM, REGULAR, BOLD }

class Dimension(val unit: Expression<SizeUnit>, val value: Expression<Double>)

class TextOffset(val x: Dimension?, val y: Dimension?)

class TextStyleSpec(
    val fontSize: Expression<Long>,
    val fontSizeUnit: Expression<SizeUnit>,
    val fontWeight: Expression<FontWeight>,
    val fontWeightValue: Expression<Long>?,
    val offset: TextOffset?,
    val textColor: Expression<Int>,
)
