// Stand-in for an obfuscated item type of an unidentified library internal (taken by r2.A_2).
package r2

class b_2
