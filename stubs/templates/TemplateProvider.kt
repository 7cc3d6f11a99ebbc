// Stands in for DivKit's TemplateProvider (DivKit is not served).
package templates

interface TemplateProvider
