/*
 * Builds a standalone HTML usage report in a new folder under the game directory. It copies the
 * bundled analyzer page assets from the mod's resources, then writes the given entries, labelled
 * with mind names, as JSON inside a snapshot.js script. It returns the path of index.html for the
 * caller to open.
 */
package com.sx.sporeaimod;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sx.sporeaimod.ai.TokenUsageLedger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public final class TokenUsageWebExport {
    private TokenUsageWebExport() {
    }

    public static Path write(Path gameDirectory,
                             List<TokenUsageLedger.Entry> entries,
                             List<TokenUsagePayloads.MindLabel> minds) throws IOException {
        // Reports go in sporeai-reports under the absolute, normalized game directory.
        Path base = gameDirectory.toAbsolutePath().normalize().resolve("sporeai-reports");
        Files.createDirectories(base);
        // Each call gets a new uniquely named token-* directory, so earlier reports are kept.
        Path target = Files.createTempDirectory(base, "token-");
        for (String asset : List.of("index.html", "style.css", "parser.js",
                "app.js", "brief.js", "i18n.js", "i18n-data.js")) {
            try (InputStream in = TokenUsageWebExport.class.getResourceAsStream(
                    "/assets/spore_ai/token_observatory/" + asset)) {
                // getResourceAsStream returns null when a resource is absent; throwing here makes
                // this a failure the caller handles.
                if (in == null) throw new IOException("Missing analyzer asset");
                Files.copy(in, target.resolve(asset));
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("schema", "sporeai-token-snapshot-v1");
        root.addProperty("scope", "server-session-last-256");
        JsonArray rows = new JsonArray();
        // At most CAPACITY rows are written, in the order given.
        for (var e : entries.stream().limit(TokenUsageLedger.CAPACITY).toList()) {
            JsonObject row = new JsonObject();
            row.addProperty("time", e.time());
            row.addProperty("route", e.route().name());
            row.addProperty("input", e.input());
            row.addProperty("output", e.output());
            row.addProperty("hit", e.hit());
            row.addProperty("miss", e.miss());
            // The row is added before its optional mind fields, but the array holds the same
            // object, so those fields still appear in the output.
            rows.add(row);
            // Unattributed entries get neither mindId nor mindName; an id with no matching label
            // gets an empty name.
            if (e.mindId() != null) {
                row.addProperty("mindId", e.mindId().toString());
                row.addProperty("mindName", minds.stream()
                        .filter(m -> m.id().equals(e.mindId()))
                        .map(TokenUsagePayloads.MindLabel::name).findFirst().orElse(""));
            }
        }
        root.add("records", rows);
        // The Gson output is valid JavaScript object syntax, so it is stored as a script that sets
        // a global rather than as a .json file.
        Files.writeString(target.resolve("snapshot.js"),
                "window.SPORE_TOKEN_SNAPSHOT=" + new Gson().toJson(root) + ";\n",
                StandardCharsets.UTF_8);
        return target.resolve("index.html");
    }
}
