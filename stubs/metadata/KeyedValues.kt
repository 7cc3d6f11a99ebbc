// Stand-in for Crashlytics' keyed user values (Crashlytics is not served): the owner's key map, marked while it has an unwritten change, and the slot of its one queued write.
package metadata

import colorpicker.ParsedContact
import keys.KeyMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

class KeyedValues(@JvmField val owner: ParsedContact, @JvmField val isInternal: Boolean) {
    @JvmField val entries = AtomicMarkableReference(KeyMap(), false)
    @JvmField val pendingWrite = AtomicReference<Runnable?>(null)
}
