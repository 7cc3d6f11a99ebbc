// Stand-in for a bundled library's component registration (R8 left it no public name): an entry of a registered set, carrying its component, and the key type the components are held under.
package app.qrcode

interface ComponentKey

class ComponentEntry(@JvmField val component: Any?)
