// Stand-in for Tapjoy's action request type (the SDK is not served here); no Tapjoy action is ever requested.
package com.tapjoy;

public interface TJActionRequest {
}
