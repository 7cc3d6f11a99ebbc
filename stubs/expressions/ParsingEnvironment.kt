// Stand-in for DivKit's ParsingEnvironment (DivKit is not served here): carries nothing.
package expressions

class ParsingEnvironment
