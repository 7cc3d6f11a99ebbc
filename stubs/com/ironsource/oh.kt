// Stand-in for an obfuscated message type of the ironSource SDK's web controller (the SDK is not served here).
package com.ironsource

class oh
