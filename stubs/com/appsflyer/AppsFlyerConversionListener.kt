// Stand-in for the AppsFlyer SDK (not served here): receiver of conversion data, which the stand-in never delivers.
package com.appsflyer

interface AppsFlyerConversionListener
