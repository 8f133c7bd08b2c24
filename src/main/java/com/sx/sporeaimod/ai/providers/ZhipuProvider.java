/*
 * Adds a thinking object for every model id. It is disabled when effort is 0 or the route is META
 * or DIALOGUE, and enabled otherwise.
 */
package com.sx.sporeaimod.ai.providers;

import com.google.gson.JsonObject;
import com.sx.sporeaimod.ai.AIRequestOptions;

// 智谱 GLM：GLM-4.7/5.x 默认开启思考，小预算路由与推理强度 0 时关闭，避免输出额度被思考耗尽
public class ZhipuProvider extends ChatCompletionsProvider {
    @Override
    protected String name() { return "Zhipu"; }

    @Override
    protected void customize(JsonObject body, String endpoint, String model,
                             AIRequestOptions options, int effort) {
        JsonObject thinking = new JsonObject();
        thinking.addProperty("type", effort == 0 || smallRoute(options) ? "disabled" : "enabled");
        body.add("thinking", thinking);
    }
}
