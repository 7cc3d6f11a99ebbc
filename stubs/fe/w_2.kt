// Stand-in for kotlinx-serialization-json's tree encoder (not served here): a_5 is the tag stack, N puts a finished node under a tag.
package fe

import ee.n_2

open class w_2 {
    @JvmField
    val a_5 = ArrayList<Any?>()

    /** The nodes written so far, by tag. */
    val content = LinkedHashMap<String, n_2>()

    fun N(node: n_2, key: String) {
        content[key] = node
    }
}
