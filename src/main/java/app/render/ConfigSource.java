/*
 * Declares the single method through which a Config is obtained.
 */
package app.render;

import app.config.Config;

public interface ConfigSource {
    Config getConfig();
}
