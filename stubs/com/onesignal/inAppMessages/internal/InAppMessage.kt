// Stand-in for OneSignal's in-app message model (OneSignal is not served here); no message ever arrives.
package com.onesignal.inAppMessages.internal

class InAppMessage
