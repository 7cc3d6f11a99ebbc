// Stand-in for Glide's ResourceDecoderRegistry entry (data class -> resource class).
package app.registry

class DecoderEntry(@JvmField val dataClass: Class<*>, @JvmField val resourceClass: Class<*>)
