/*
 * Immutable catalog of named provider and request profiles. Changes produce a new catalog through
 * withProvider instead of altering this one.
 */
package com.sx.sporeaimod.ai;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

// 服务器级 Profile 目录：Provider 含密钥，只留在服务端；按 ID 排序
public record MindAIRoutingProfileCatalog(Map<String, ProviderProfile> providerProfiles,
                                          Map<String, RequestProfile> requestProfiles) {
    public static final MindAIRoutingProfileCatalog EMPTY = new MindAIRoutingProfileCatalog(Map.of(), Map.of());
    /**
     * IDs are 1 to 64 characters of letters, digits, dot, underscore or hyphen. The constructor
     * does not check them; the config parser applies validId.
     */
    private static final Pattern ID = Pattern.compile("[A-Za-z0-9._-]{1,64}");

    public MindAIRoutingProfileCatalog {
        // Copying into a TreeMap sorts entries by ID and detaches the catalog from the caller's
        // map. The unmodifiable wrapper makes the record's maps read-only.
        providerProfiles = Collections.unmodifiableSortedMap(new TreeMap<>(providerProfiles));
        requestProfiles = Collections.unmodifiableSortedMap(new TreeMap<>(requestProfiles));
    }

    public record ProviderProfile(String displayName, String publicModelName, String providerPreset,
                                  String apiUrl, String apiKey, String model) {
        public ProviderProfile {
            displayName = clean(displayName);
            publicModelName = clean(publicModelName);
            providerPreset = clean(providerPreset);
            apiUrl = clean(apiUrl);
            apiKey = clean(apiKey);
            model = clean(model);
        }

        public AIProviderTarget target() {
            return new AIProviderTarget(providerPreset, apiUrl, apiKey, model);
        }

        @Override
        public String toString() {
            // The key is not printed, and neither is publicModelName.
            return "ProviderProfile[" + displayName + ", " + providerPreset + ", " + apiUrl + ", " + model + "]";
        }
    }

    public record RequestProfile(String displayName, int maxOutputTokensCap) {
        public RequestProfile {
            displayName = clean(displayName);
        }
    }

    public static boolean validId(String id) {
        return id != null && ID.matcher(id).matches();
    }

    public MindAIRoutingProfileCatalog withProvider(String id, ProviderProfile profile) {
        Map<String, ProviderProfile> next = new TreeMap<>(providerProfiles);
        // A null profile deletes the ID, and an existing ID is replaced.
        if (profile == null) next.remove(id); else next.put(id, profile);
        return new MindAIRoutingProfileCatalog(next, requestProfiles);
    }

    private static String clean(String value) {
        // Trims every text field and turns null into an empty string.
        return value == null ? "" : value.trim();
    }
}
