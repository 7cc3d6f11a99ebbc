// Stand-in for an ad-mediation SDK's interstitial and app-open slots (not served here, names as the
// merged callbacks use them).
package ads2

import adslots.FullScreenSlot
import adslots.SlotListener

class ClassReference(adListener: SlotListener) : FullScreenSlot(adListener)

class FieldGroupBinding(adListener: SlotListener) : FullScreenSlot(adListener)
