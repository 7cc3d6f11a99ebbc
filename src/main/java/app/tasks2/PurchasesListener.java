/*
 * Receives the Play Billing result of a purchases query and forwards it, with the stored wa owner
 * and ra_2 listener, to one of two static wa methods. The selector, fixed at construction, chooses
 * between them: 0 runs wa.a and any other value runs wa.b.
 */
package app.tasks2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.inmobi.media.ra_2;
import com.inmobi.media.wa;

import java.util.List;

public final class PurchasesListener implements PurchasesResponseListener {
    public final int case_selector;
    public final ra_2 listener;
    public final wa owner;

    public PurchasesListener(wa owner2, ra_2 listener2, int case_selector2) {
        this.case_selector = case_selector2;
        this.owner = owner2;
        this.listener = listener2;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        switch (this.case_selector) {
            case 0:
                wa.a(this.owner, this.listener, billingResult, list);
                return;
            default:
                wa.b(this.owner, this.listener, billingResult, list);
                return;
        }
    }
}
