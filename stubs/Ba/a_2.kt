// Stand-in for an obfuscated holder of a deferred call (unidentified library internal): c is the Callable.
package Ba

class a_2(@JvmField val c: Any?)
