/*
 * Maps a LocationManager to a result by calling one of two static methods on r_2, passing the
 * stored requester as the first argument. The kind value fixed at construction picks which of the
 * two methods is used.
 */
package app.location.callbacks;

import android.location.LocationManager;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.location.impl.r_2;

public final class LocationManagerFunction implements FunctionWithThrowable {
    public final int kind;
    public final r_2 requester;

    public LocationManagerFunction(r_2 locationProvider, int i) {
        this.kind = i;
        this.requester = locationProvider;
    }

    @Override // io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
    public final Object apply(Object obj) {
        // Kind 0 calls r_2.b; every other kind value, not just 1, falls through to r_2.a.
        switch (this.kind) {
            case 0:
                return r_2.b(this.requester, (LocationManager) obj);
            default:
                return r_2.a(this.requester, (LocationManager) obj);
        }
    }
}
