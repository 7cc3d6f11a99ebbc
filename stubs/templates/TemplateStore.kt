// Stands in for DivKit's in-memory template store (DivKit is not served).
package templates

class TemplateStore : TemplateProvider
