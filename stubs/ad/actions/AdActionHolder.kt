// Stand-in for an ad SDK's clickable element (ViewClickHandler kind 26): its click action and link; no ad exists here.
package ad.actions

class AdActionHolder(val clickAction: Any?, val link: Any?)
