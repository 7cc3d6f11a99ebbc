/*
 * Supplies the Config by reading the value behind QrOptions.lazyConfig, and returns
 * FieldGroupBinding.INSTANCE as its serializer.
 */
package app.render;

import org.jetbrains.annotations.NotNull;

import app.config.Config;
import app.lazy.HiltBindingModule;
import app.serialization.Serializer;

public final class ConfigProvider implements ConfigSource {

    @Override
    public final Config getConfig() {
        return (Config) ((HiltBindingModule) QrOptions.lazyConfig).getValue();
    }

    @NotNull
    public final Serializer serializer() {
        return FieldGroupBinding.INSTANCE;
    }
}
