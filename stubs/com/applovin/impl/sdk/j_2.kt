// Stand-in for an AppLovin SDK internal (com.applovin.impl.sdk.j_2, the SDK instance). No AppLovin SDK is served.
package com.applovin.impl.sdk

class j_2
