// Stand-in for a bundled library's value transform.
package function

interface Transform {
    fun transform(value: Any?): Any?
}
