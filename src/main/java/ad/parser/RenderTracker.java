/*
 * Fires both tracker payloads as statistics the first time the watched view renders, then detaches
 * itself. Visibility changes and destroy are ignored, so rendering is the only event this tracker
 * reacts to.
 */
package ad.parser;

import android.view.View;

import java.util.ArrayList;

import logging.AdLogger;

public final class RenderTracker
extends StatTracker {
    public final AdActionHandler secondaryTracker;

    public RenderTracker(RichMediaBridge richMediaBridge, AdActionHandler adActionHandler, AdActionHandler adActionHandler2) {
        super(richMediaBridge, adActionHandler);
        this.secondaryTracker = adActionHandler2;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onRendered(View view) {
        // Both primary and secondary lists go out with the same type value 2, using the rendered
        // view's context.
        StatisticsSender.instance.send((ArrayList)this.primary.payload, null, (TrackingTarget)this.primary.target, 2, view.getContext());
        StatisticsSender.instance.send((ArrayList)this.secondaryTracker.payload, null, (TrackingTarget)this.secondaryTracker.target, 2, view.getContext());
        AdLogger.debug("ViewabilityTracker: RenderStatTracker", "Render tracked, kill self");
        // Removing itself right after sending keeps later renders from sending the statistics
        // again.
        this.removeSelf();
    }

    @Override
    public final void onVisibilityChanged(float f, View view, boolean bl) {
    }
}
