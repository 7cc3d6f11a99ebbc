// Stand-in for DivKit (not served here): the div view a menu is bound to and its expression resolver.
package binding

class BindingContext(val hostView: Any?, val resolver: Any?)
