// Stand-in for an obfuscated androidx.navigation class (a back stack entry, as the fragment navigator's observers take it).
package f2

class i_2
