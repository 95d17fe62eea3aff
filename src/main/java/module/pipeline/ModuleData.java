/*
 * Carries either a module's payload together with the config it came from, or a failure. The error
 * constructor leaves payload and config null, and hasError tells the two forms apart, so callers
 * check it before reading the config.
 */
package module.pipeline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradario.custompromos.ConfigResponse;

import org.json.JSONObject;

/**
 * to wrap data output of module to [ModuleData]
 */
public class ModuleData<PayloadT> {

    public @Nullable final PayloadT payload;
    public @Nullable final ConfigResponse config;
    /**
     * Not final, unlike the other fields; the payload constructor leaves it null.
     */
    public @Nullable Throwable error;

    public ModuleData(@NonNull Throwable error) {
        this.payload = null;
        this.config = null;
        this.error = error;
    }

    public @Nullable Throwable getError() { return error; }

    
    public @NonNull JSONObject getConfigJson() {return config.getJson(); }

    public @NonNull ConfigResponse getConfig() {return config; }

    public boolean hasError() { return error != null; }

    public ModuleData(@NonNull PayloadT payload, @NonNull ConfigResponse configResponse) {
        this.payload = payload;
        this.config = configResponse;
    }
}
