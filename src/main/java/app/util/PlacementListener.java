/*
 * Callbacks a placement reports through: request success or failure, content ready, shown and
 * dismissed, and purchase or reward requests that carry a TJActionRequest with a product id, or an
 * item id and quantity.
 */
package app.util;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJPlacement;

public interface PlacementListener {
    void onRequestSuccess(TJPlacement placement);

    void onContentReady(TJPlacement placement);

    void onContentShow(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);

    void onRequestFailure(TJPlacement placement, RequestError error);

    void onPurchaseRequest(TJPlacement placement, TJActionRequest actionRequest, String productId);

    void onRewardRequest(TJPlacement placement, TJActionRequest actionRequest, String itemId, int quantity);
}
