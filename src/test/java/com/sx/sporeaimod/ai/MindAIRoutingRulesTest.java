/*
 * Tests per-mind AI routing. A JSON profile file is parsed into a catalog of provider and request
 * profiles; a registry holds that catalog, each mind's selection and a revision counter; resolvers
 * built on the registry's policies either pick a mind's provider target or cap its request
 * options, and fall back to the global target or the given options. It also checks the permission
 * modes, the ordered checks before a selection changes, the id rules, and the file's round trip
 * and rejections.
 */
package com.sx.sporeaimod.ai;

import static org.junit.jupiter.api.Assertions.*;

import com.sx.sporeaimod.MindAIProfileMutationResult.Reason;
import com.sx.sporeaimod.MindAIProfileSelectionService;
import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class MindAIRoutingRulesTest {
    static final UUID MIND = UUID.fromString("1a2b3c4d-0000-0000-0000-00000000000a");
    static final AIProviderTarget GLOBAL = new AIProviderTarget("AUTO", "http://127.0.0.1:9/v1", "global-key", "g");
    /**
     * "half" has no API key and "fast" has one; the tests show only the complete profile overrides
     * the global target.
     */
    static final String FILE = """
            {"providerProfiles": {
               "half": {"displayName": "Half", "providerPreset": "OPENAI", "apiUrl": "http://127.0.0.1:9/h", "model": "h"},
               "fast": {"displayName": "Fast", "publicModelName": "f-1", "providerPreset": "CUSTOM",
                        "apiUrl": "http://127.0.0.1:9/f", "apiKey": "secret", "model": "f-1"}},
             "requestProfiles": {"short": {"displayName": "Short", "maxOutputTokensCap": 128}}}
            """;
    static final MindAIRoutingProfileCatalog CATALOG = MindAIRoutingProfileConfig.parse(FILE);

    static MindAIRoutingRegistry registry(String provider, String request) {
        MindAIRoutingRegistry registry = new MindAIRoutingRegistry();
        registry.install(CATALOG);
        registry.select(MIND, new MindAIRoutingSelection(provider, request));
        return registry;
    }

    @Nested
    class Resolution {
        @Test
        void ownCompleteProfileWinsElseGlobal() {
            MindAIRoutingRegistry registry = registry("fast", "");
            MindAIProviderResolver resolver = new MindAIProviderResolver(registry.providerPolicy());
            // MIND picking "fast" gets that profile's preset, URL, key and model.
            assertEquals(new AIProviderTarget("CUSTOM", "http://127.0.0.1:9/f", "secret", "f-1"), resolver.resolve(MIND, GLOBAL));
            // A null or unselected mind, or a pick of the keyless "half", gets the same GLOBAL
            // object back.
            assertSame(GLOBAL, resolver.resolve(null, GLOBAL));
            assertSame(GLOBAL, resolver.resolve(UUID.randomUUID(), GLOBAL));
            assertSame(GLOBAL, new MindAIProviderResolver(registry("half", "").providerPolicy()).resolve(MIND, GLOBAL));
            long before = registry.revision();
            registry.install(MindAIRoutingProfileCatalog.EMPTY); // 策略是活视图
            // The resolver built earlier sees the emptied catalog at once, and install raised the
            // revision.
            assertSame(GLOBAL, resolver.resolve(MIND, GLOBAL));
            assertTrue(registry.revision() > before);
        }

        @Test
        void revisionMovesOnlyOnRealChangeAndRequestCapsOutput() {
            MindAIRoutingRegistry registry = registry("fast", "short");
            long revision = registry.revision();
            // Trimmed, the pick equals the current one and changes nothing; clearing with null is
            // one change, and INHERIT afterwards is none, so the revision rises by exactly one.
            assertFalse(registry.select(MIND, new MindAIRoutingSelection(" fast", "short ")));
            assertTrue(registry.select(MIND, null));
            assertFalse(registry.select(MIND, MindAIRoutingSelection.INHERIT));
            assertEquals(revision + 1, registry.revision());
            var resolver = new MindAIRequestProfileResolver(registry("", "short").requestProfilePolicy());
            AIRequestOptions base = new AIRequestOptions(AIRequestRoute.ACTION, 768, 0, 0, 0).withTelemetryMind(MIND);
            // The "short" profile cuts 768 output tokens to 128 and keeps the route, session and
            // mind.
            assertEquals(new AIRequestOptions(AIRequestRoute.ACTION, 128, 0, 0, 0, base.telemetrySession(), MIND), resolver.resolve(MIND, base));
            AIRequestOptions small = new AIRequestOptions(AIRequestRoute.META, 64, 0, 0, 0);
            // 64 is already under the cap, so the same object comes back; a mind with no selection
            // also gets base unchanged.
            assertSame(small, resolver.resolve(MIND, small));
            assertSame(base, resolver.resolve(UUID.randomUUID(), base));
        }
    }

    @Nested
    class Permissions {
        @Test
        void modesDecideForNonOps() {
            // For non-operators OP_ONLY refuses even with both flags set, GLOBAL_ALLOWLIST follows
            // the first flag, PER_MIND_ALLOWLIST the second, and HYBRID takes either.
            assertFalse(MindAIProfilePermissionMode.OP_ONLY.allows(true, true));
            assertTrue(MindAIProfilePermissionMode.GLOBAL_ALLOWLIST.allows(true, false));
            assertFalse(MindAIProfilePermissionMode.GLOBAL_ALLOWLIST.allows(false, true));
            assertTrue(MindAIProfilePermissionMode.PER_MIND_ALLOWLIST.allows(false, true));
            assertFalse(MindAIProfilePermissionMode.PER_MIND_ALLOWLIST.allows(true, false));
            assertTrue(MindAIProfilePermissionMode.HYBRID.allows(true, false) && MindAIProfilePermissionMode.HYBRID.allows(false, true));
            assertFalse(MindAIProfilePermissionMode.HYBRID.allows(false, false));
        }

        @Test
        void mutationChecksRunInOrderAndIdsAreStrict() {
            var pick = new MindAIRoutingSelection("fast", "short");
            // Checks fire in order: a bad id fails even for an unknown mind; then unknown mind,
            // archived mind, and missing permission; a missing "slow" profile is caught before the
            // revision, and an expected 0 against the current 1 is stale.
            assertEquals(Reason.INVALID_REQUEST, check(new MindAIRoutingSelection("a b", ""), false, true, false, 0));
            assertEquals(Reason.MIND_NOT_FOUND, check(pick, false, true, false, 0));
            assertEquals(Reason.ARCHIVED_MIND, check(pick, true, true, false, 0));
            assertEquals(Reason.NO_PERMISSION, check(pick, true, false, false, 0));
            assertEquals(Reason.PROFILE_NOT_FOUND, check(new MindAIRoutingSelection("", "slow"), true, false, true, 0));
            assertEquals(Reason.STALE_REVISION, check(pick, true, false, true, 0));
            assertEquals(Reason.OK, check(pick, true, false, true, 1));
            assertEquals(Reason.OK, check(MindAIRoutingSelection.INHERIT, true, false, true, 1));
            // Dashes, underscores, dots and exactly 64 characters pass; null, empty, 65
            // characters, a space, Chinese text and a slash fail.
            assertTrue(MindAIRoutingProfileCatalog.validId("deep-seek_v3.1") && MindAIRoutingProfileCatalog.validId("x".repeat(64)));
            for (String bad : new String[] {null, "", "x".repeat(65), "a b", "默认", "a/b"}) assertFalse(MindAIRoutingProfileCatalog.validId(bad));
            // Normalizing only trims; it keeps text that validId refuses.
            assertEquals("默认", MindAIProfileSelectionService.normalizeProfileId("  默认 "));
        }

        /**
         * The catalog is fixed and the current revision is 1; the flags say whether the mind is
         * known, archived, and editable by the caller.
         */
        static Reason check(MindAIRoutingSelection pick, boolean known, boolean archived, boolean canEdit, long expected) {
            return MindAIProfileSelectionService.check(pick, known, archived, canEdit, CATALOG, expected, 1);
        }
    }

    @Nested
    class ProfileFile {
        @Test
        void parsesSortedRoundTripsAndHidesKey() {
            // Provider profiles come out sorted, "fast" before "half", though the file lists
            // "half" first.
            assertEquals(List.of("fast", "half"), List.copyOf(CATALOG.providerProfiles().keySet()));
            assertEquals(128, CATALOG.requestProfiles().get("short").maxOutputTokensCap());
            assertEquals(CATALOG, MindAIRoutingProfileConfig.parse(MindAIRoutingProfileConfig.toJson(CATALOG)));
            // toString leaves the API key out.
            assertFalse(CATALOG.providerProfiles().get("fast").toString().contains("secret"));
        }

        @Test
        void refusesMalformedFile() {
            // Empty or cut-off text, a top-level array, a non-object section, a bad id, a
            // non-object request profile, and a negative or non-numeric cap must each throw.
            for (String bad : List.of("", "{", "[]", "{\"providerProfiles\": []}", "{\"providerProfiles\": {\"a b\": {}}}",
                    "{\"requestProfiles\": {\"r\": 5}}", "{\"requestProfiles\": {\"r\": {\"maxOutputTokensCap\": -1}}}",
                    "{\"requestProfiles\": {\"r\": {\"maxOutputTokensCap\": \"many\"}}}")) {
                // The input is the failure message, so a failing case names itself.
                assertThrows(IllegalArgumentException.class, () -> MindAIRoutingProfileConfig.parse(bad), bad);
            }
        }
    }
}
