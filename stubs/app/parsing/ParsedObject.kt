// Stand-in for DivKit's parsed JSON object (DivKit is not served here).
package app.parsing

interface ParsedObject
