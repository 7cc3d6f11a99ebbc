// Stand-in for kotlinx.serialization's internal TripleSerializer: the private serializers of first (a), second (b) and third (c).
package de

import kotlinx.serialization.KSerializer

class s0(@JvmField val a: KSerializer<*>, @JvmField val b: KSerializer<*>, @JvmField val c: KSerializer<*>)
