// Stand-in for the myTarget SDK's AdChoices menu action (ClickDispatcher kind 15); no ad is ever shown here.
package ad.actions

class AdChoicesAction
