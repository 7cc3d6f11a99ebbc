// Stands in for DivKit's JSON template (DivKit is not served).
package templates

interface Template
