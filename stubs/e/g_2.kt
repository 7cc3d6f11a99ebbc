// Stand-in for an obfuscated observer the fragment navigator makes for one back stack entry (private in androidx.navigation-fragment).
package e

import f2.i_2
import h2.f_2

class g_2(val kind: Int, val navigator: f_2, val entry: i_2)
