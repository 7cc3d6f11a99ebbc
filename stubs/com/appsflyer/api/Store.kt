// Stand-in for the AppsFlyer purchase connector (not served here): the store a PurchaseClient watches.
package com.appsflyer.api

enum class Store {
    GOOGLE,
}
