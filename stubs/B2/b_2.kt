// Stand-in for an obfuscated androidx.sqlite class (unidentified; held by C.d_2).
package B2

class b_2
