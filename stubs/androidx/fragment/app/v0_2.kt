// Stand-in for an R8-renamed fragment-library runnable (obfuscated name): the step run after a cancelled transition.
package androidx.fragment.app

interface v0_2 : Runnable
