/*
 * Base for media items, which start enabled, active and marked ready with a shared default value.
 */
package ad.parser;

import media.ImageData;

public abstract class BaseMediaItem
extends CallableReferenceBase {
    public boolean active;
    public ImageData animator;
    public boolean enabled;
    public float scale;

    public BaseMediaItem() {
        this.enabled = true;
        this.active = true;
        this.isReady = AdDefaults.READY;
    }
}
