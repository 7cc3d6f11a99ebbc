// Stand-in for the AppsFlyer purchase connector (not served here): the purchase records its data sources are handed; the stand-in never creates any.
package com.appsflyer.api

/** A new in-app purchase seen by the connector. */
class Purchase

/** A new subscription seen by the connector. */
class Subscription

/** Extra event data a data source attaches to a purchase or subscription. */
class PurchaseDetails
