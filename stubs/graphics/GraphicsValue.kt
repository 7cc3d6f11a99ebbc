// Stands in for a DivKit value type handed to adapters.ProxyAdapter (DivKit is not served).
package graphics

class GraphicsValue
