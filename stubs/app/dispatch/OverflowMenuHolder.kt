// Stand-in for DivKit (not served here): the overflow-menu host of a div view (ViewClickHandler kind 17), holding its menu binding.
package app.dispatch

class OverflowMenuHolder(val menuBinding: Any?)
