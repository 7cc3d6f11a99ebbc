// Stand-in for a CameraX holder of one value.
package app.holders

class ValueHolder(@JvmField var value: Any?)
