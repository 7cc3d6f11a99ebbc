// Stand-in for DivKit (not served here): an overflow menu's binding: where it is bound, its items and the action handler.
package app.content

class MenuBinding(val bindingContext: Any, val items: Any, val actionHandler: Any)
