/*
 * Holds one provider endpoint with every null field turned into an empty string, so callers can
 * use isBlank without null checks.
 */
package com.sx.sporeaimod.ai;

public record AIProviderTarget(String providerPreset, String apiUrl, String apiKey, String model) {
    public AIProviderTarget {
        providerPreset = providerPreset == null ? "" : providerPreset;
        apiUrl = apiUrl == null ? "" : apiUrl;
        apiKey = apiKey == null ? "" : apiKey;
        model = model == null ? "" : model;
    }

    @Override
    public String toString() {
        // The key itself is never printed, only whether one is set.
        return "AIProviderTarget[" + providerPreset + ", " + apiUrl + ", key="
                + (apiKey.isBlank() ? "<none>" : "<redacted>") + ", " + model + "]";
    }
}
