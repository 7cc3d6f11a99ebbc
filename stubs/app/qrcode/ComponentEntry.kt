// Stand-in for a bundled library's component registration (R8 left it no public name): an entry of a registered set, carrying its component.
package app.qrcode

class ComponentEntry(@JvmField val component: Any)
