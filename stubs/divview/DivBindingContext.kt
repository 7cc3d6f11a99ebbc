// Stand-in for DivKit's binding context (DivKit is not served here): the div view and its expression resolver.
package divview

class DivBindingContext(val divView: DivView, val expressionResolver: Any?)

/** The div view part the click handling reads: its input focus tracker. */
class DivView(val inputFocusTracker: Any?)
