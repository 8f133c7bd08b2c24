/*
 * Adds a thinking object only for model ids that contain "seed", in any case. It is disabled for
 * effort 0 or small routes, enabled from 8 up, and "auto" from 1 to 7. Example: effort 5 on ACTION
 * gives "auto". Other models keep the base body.
 */
package com.sx.sporeaimod.ai.providers;

import com.google.gson.JsonObject;
import com.sx.sporeaimod.ai.AIRequestOptions;

import java.util.Locale;

// 火山方舟（豆包）：预设地址是 …/api/v3 基址，由公共实现补上 /chat/completions；seed 系列支持思考开关
public class VolcengineProvider extends ChatCompletionsProvider {
    @Override
    protected String name() { return "Volcengine"; }

    @Override
    protected void customize(JsonObject body, String endpoint, String model,
                             AIRequestOptions options, int effort) {
        if (!model.toLowerCase(Locale.ROOT).contains("seed")) return;
        JsonObject thinking = new JsonObject();
        thinking.addProperty("type", effort == 0 || smallRoute(options) ? "disabled"
                : effort >= 8 ? "enabled" : "auto");
        body.add("thinking", thinking);
    }
}
