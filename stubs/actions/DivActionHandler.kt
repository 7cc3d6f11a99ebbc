// Stand-in for DivKit (not served here): the handler of div actions.
package actions

open class DivActionHandler
