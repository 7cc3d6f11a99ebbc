// Stand-in for an obfuscated holder of a B2.b_2 (unidentified library internal): h is the held value.
package C

import B2.b_2

class d_2 {
    @JvmField
    var h: b_2? = null
}
