// Stand-in: an OpenAI-style chat-completions server for the spore_ai host. It is not a language model:
// each answer is built from the request it receives (the player's last line, the JSON shape the prompt asks
// for) and the usage block counts tokens from the actual texts, with a prefix cache keyed on the system prompt.
package sporeai.host.llm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatCompletionsStandIn implements AutoCloseable {
    private static final Pattern LOOSE_FIELD = Pattern.compile("\"([A-Za-z_][A-Za-z0-9_]*)\"\\s*:\\s*(\"[^\"]*\"|[^,}\\]]+)");
    private static final String RANGE = "\\d+\\s*[-~到]\\s*\\d+";
    private static final Pattern LANGUAGE = Pattern.compile("\\[\\[SporeAI language:([a-zA-Z0-9-]+)");
    private static final Pattern SPEAKER = Pattern.compile("^(?:.*?\\s)?(?:玩家|[Pp]layer|PLAYER|用户|[Uu]ser)\\s*[:：]\\s*(.+)$");
    private static final Pattern REMEMBER = Pattern.compile("(?i)^(?:remember|记住)(?:\\s+that)?[\\s:：,，]*(.+)");
    private static final Set<String> NEGATIVE = Set.of("不足", "不够", "没有", "无法", "不要", "拒绝", "危险",
            "not", "no", "insufficient", "cannot", "false", "refuse", "danger", "low");
    private static final Set<String> POSITIVE = Set.of("充足", "足够", "可以", "同意", "愿意", "需要", "富余",
            "yes", "enough", "surplus", "true", "agree", "ready", "plenty", "high");

    private final HttpServer server;
    private final String requiredKey;
    private final Set<String> cachedPrefixes = ConcurrentHashMap.newKeySet();
    private final AtomicLong requests = new AtomicLong();
    private volatile JsonObject lastRequest;

    private ChatCompletionsStandIn(HttpServer server, String requiredKey) {
        this.server = server;
        this.requiredKey = requiredKey == null || requiredKey.isBlank() ? null : requiredKey;
    }

    // port 0 = a free port chosen at start; requiredKey null = any non-blank bearer key is accepted
    public static ChatCompletionsStandIn start(int port, String requiredKey) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ChatCompletionsStandIn standIn = new ChatCompletionsStandIn(http, requiredKey);
        http.createContext("/", standIn::handle);
        http.start();
        return standIn;
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/v1/chat/completions"; }

    public long requestCount() { return requests.get(); }

    public JsonObject lastRequest() { return lastRequest == null ? null : lastRequest.deepCopy(); }

    @Override
    public void close() { server.stop(0); }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (!path.endsWith("/chat/completions")) { error(exchange, 404, "invalid_request_error", "Unknown path " + path); return; }
            if (!"POST".equals(exchange.getRequestMethod())) { error(exchange, 405, "invalid_request_error", "Use POST"); return; }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String key = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            if (key.isEmpty() || (requiredKey != null && !requiredKey.equals(key))) {
                error(exchange, 401, "authentication_error", "Incorrect API key provided"); return;
            }
            JsonObject body;
            try {
                body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException malformed) {
                error(exchange, 400, "invalid_request_error", "Body is not a JSON object"); return;
            }
            lastRequest = body;
            String model = body.get("model") instanceof JsonPrimitive m ? m.getAsString().trim() : "";
            if (model.isEmpty() || !(body.get("messages") instanceof JsonArray messages) || messages.isEmpty()) {
                error(exchange, 400, "invalid_request_error", "model and messages are required"); return;
            }
            // The real chat-completions API answers "stream": true with server-sent event chunks;
            // this stub rejects it with a 400 error and only ever returns a single JSON body.
            if (body.get("stream") instanceof JsonPrimitive s && s.isBoolean() && s.getAsBoolean()) {
                error(exchange, 400, "invalid_request_error", "stream is not supported by the stand-in"); return;
            }
            requests.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, complete(body, model, messages).toString());
        }
    }

    /**
     * Parameters other than model, messages, max tokens, response_format and stream are ignored,
     * so temperature, tools or n have no effect here. A request asking for several choices still
     * gets exactly one, unlike the real API, which returns n choices.
     */
    private JsonObject complete(JsonObject body, String model, JsonArray messages) {
        StringBuilder system = new StringBuilder();
        String user = "";
        int promptTokens = 0;
        for (JsonElement element : messages) {
            if (!(element instanceof JsonObject message)) continue;
            String role = message.get("role") instanceof JsonPrimitive r ? r.getAsString() : "";
            String content = message.get("content") instanceof JsonPrimitive c ? c.getAsString() : "";
            promptTokens += tokens(content) + 3;
            if (role.equals("system")) system.append(content).append('\n');
            else if (role.equals("user")) user = content;
        }
        int limit = intField(body, "max_completion_tokens", intField(body, "max_tokens", 4096));
        boolean jsonFormat = body.get("response_format") instanceof JsonObject format
                && format.get("type") instanceof JsonPrimitive t && t.getAsString().startsWith("json");
        String answer = answer(system.toString(), user, jsonFormat);
        String finish = "stop";
        // Only plain-text answers are cut to the limit. An answer starting with "{" comes back
        // whole with finish_reason "stop" even when it exceeds max_tokens, whereas the real API
        // stops any output at the limit, JSON included.
        if (tokens(answer) > limit && !answer.startsWith("{")) {
            answer = truncate(answer, limit);
            finish = "length";
        }
        int systemTokens = tokens(system.toString());
        int hit = system.length() > 0 && !cachedPrefixes.add(system.toString()) ? Math.min(systemTokens, promptTokens) : 0;
        int completion = tokens(answer);
        JsonObject usage = new JsonObject();
        usage.addProperty("prompt_tokens", promptTokens);
        usage.addProperty("completion_tokens", completion);
        usage.addProperty("total_tokens", promptTokens + completion);
        usage.addProperty("prompt_cache_hit_tokens", hit);
        usage.addProperty("prompt_cache_miss_tokens", promptTokens - hit);
        JsonObject details = new JsonObject();
        details.addProperty("cached_tokens", hit);
        usage.add("prompt_tokens_details", details);
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", answer);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", message);
        choice.addProperty("finish_reason", finish);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject reply = new JsonObject();
        // The id is built from the request counter, so it is predictable and repeats across runs,
        // unlike the random ids of the real service.
        reply.addProperty("id", "chatcmpl-standin-" + requests.get());
        reply.addProperty("object", "chat.completion");
        reply.addProperty("created", System.currentTimeMillis() / 1000);
        reply.addProperty("model", model);
        reply.add("choices", choices);
        reply.add("usage", usage);
        return reply;
    }

    // JSON when the prompt shows a JSON shape and asks for JSON (or response_format demands it), else one plain line
    static String answer(String system, String user, boolean jsonFormat) {
        String focus = focus(user);
        boolean chinese = chinese(system + "\n" + user, focus);
        boolean wantsJson = jsonFormat || (system + user).toLowerCase(Locale.ROOT).contains("json");
        JsonObject template = wantsJson ? template(user) : null;
        if (template == null && wantsJson) template = template(system);
        if (template == null && jsonFormat) {
            template = new JsonObject();
            template.addProperty("reply", "");
        }
        String event = event(user);
        String echo = event != null ? excerpt(event, 80) : chinese ? "我听见了：「" + excerpt(focus, 40) + "」" : "I hear you: \"" + excerpt(focus, 24) + "\"";
        return template == null ? echo : fill(template, system + "\n" + user, user, focus, echo).toString();
    }

    private static JsonObject fill(JsonObject template, String prompt, String user, String focus, String echo) {
        JsonObject out = new JsonObject();
        for (var field : template.entrySet()) {
            String key = field.getKey().toLowerCase(Locale.ROOT);
            JsonElement value = field.getValue();
            if (value instanceof JsonObject nested) out.add(field.getKey(), fill(nested, prompt, user, focus, echo));
            else if (value.isJsonArray()) out.add(field.getKey(), new JsonArray());
            else if (value instanceof JsonPrimitive p && p.isBoolean()) out.addProperty(field.getKey(), leaning(user, focus));
            else if (value instanceof JsonPrimitive p && p.isNumber()) out.addProperty(field.getKey(), intensity(focus, p.getAsDouble()));
            else {
                String text = value.isJsonNull() ? "" : value.getAsString();
                if (text.matches(RANGE)) out.addProperty(field.getKey(), intensity(focus, Double.parseDouble(text.split("\\D+")[1])));
                else if (text.contains("|")) out.addProperty(field.getKey(), choose(text.split("\\|"), focus));
                else if (key.matches(".*(respon|reply|speech|text|message|say|content|line|answer).*")) out.addProperty(field.getKey(), echo);
                else if (key.equals("remember")) out.addProperty(field.getKey(), REMEMBER.matcher(focus) instanceof Matcher m && m.find() ? m.group(1).strip() : "");
                else if (named(prompt, field.getKey(), text, focus) instanceof String pick) out.addProperty(field.getKey(), pick);
                else out.addProperty(field.getKey(), "");
            }
        }
        return out;
    }

    // first {...} in the text that parses as a JSON object, or whose "key": value pairs can be read
    private static JsonObject template(String text) {
        for (int start = text.indexOf('{'); start >= 0; start = text.indexOf('{', start + 1)) {
            int depth = 0;
            for (int i = start; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '{') depth++;
                else if (c == '}' && --depth == 0) {
                    String candidate = text.substring(start, i + 1);
                    try {
                        JsonElement parsed = JsonParser.parseString(candidate);
                        if (parsed instanceof JsonObject object && !object.isEmpty()) return object;
                    } catch (RuntimeException loose) {
                        JsonObject object = new JsonObject();
                        Matcher field = LOOSE_FIELD.matcher(candidate);
                        while (field.find()) object.add(field.group(1), looseValue(field.group(2).trim()));
                        if (!object.isEmpty()) return object;
                    }
                    break;
                }
            }
        }
        return null;
    }

    private static JsonElement looseValue(String raw) {
        if (raw.equals("true") || raw.equals("false")) return new JsonPrimitive(Boolean.parseBoolean(raw));
        if (raw.matches("-?\\d+(\\.\\d+)?")) return new JsonPrimitive(Double.parseDouble(raw));
        if (raw.matches(RANGE)) return new JsonPrimitive(Double.parseDouble(raw.split("\\D+")[1]));
        return new JsonPrimitive(raw.startsWith("\"") ? raw.substring(1, raw.length() - 1) : raw);
    }

    // the player's own words: the last "玩家: ..." / "Player: ..." line, else the last plain line before any entity catalog
    private static String focus(String user) {
        String speaker = null, plain = null;
        for (String line : user.split("\\R")) {
            String l = line.strip();
            if (l.startsWith("【可用孢子实体目录")) break;
            Matcher m = SPEAKER.matcher(l);
            if (m.matches()) speaker = m.group(1).strip();
            else if (!l.isEmpty() && !l.startsWith("[[") && !l.startsWith("【") && !l.startsWith("==")) plain = l;
        }
        return speaker != null ? speaker : plain != null ? plain : user.strip();
    }

    // With no player line: what a "【当前…事件】" block tells, in the mind's own voice ("你" -> "我"), without its requests ("请…")
    private static String event(String user) {
        String[] lines = user.split("\\R");
        String fact = null;
        for (int i = 0; i < lines.length; i++) {
            String l = lines[i].strip();
            if (SPEAKER.matcher(l).matches()) return null;
            if (fact == null && l.matches("【当前.*事件】.*")) fact = (l.endsWith("】") && i + 1 < lines.length ? lines[i + 1]
                    : l.substring(l.indexOf('】') + 1)).replaceAll("请[^。]*。?", "").replace("你", "我").strip();
        }
        return fact == null || fact.isEmpty() ? null : fact;
    }

    private static boolean leaning(String user, String focus) {
        String text = (focus + "\n" + user).toLowerCase(Locale.ROOT);
        return count(text, POSITIVE) > count(text, NEGATIVE);
    }

    private static int count(String text, Set<String> cues) {
        int n = 0;
        for (String cue : cues) {
            Matcher m = Pattern.compile(cue.matches("[a-z]+") ? "\\b" + cue + "\\b" : Pattern.quote(cue)).matcher(text);
            while (m.find()) n++;
        }
        return n;
    }

    private static long intensity(String focus, double templateValue) {
        long marks = focus.chars().filter(c -> c == '!' || c == '！' || c == '?' || c == '？').count();
        long max = templateValue >= 1 ? Math.round(templateValue) : 10;
        return Math.max(0, Math.min(Math.max(max, 1), 1 + marks + focus.length() / 20));
    }

    private static String choose(String[] options, String focus) {
        String lower = focus.toLowerCase(Locale.ROOT);
        String none = null;
        for (String option : options) {
            String o = option.strip();
            if (!o.isEmpty() && lower.contains(o.toLowerCase(Locale.ROOT))) return o;
            if (o.equalsIgnoreCase("NONE")) none = o;
        }
        return none != null ? none : options[0].strip();
    }

    // A value the prompt names for the field on a line of its own ("if he ... set "key": "VALUE""): the one whose line
    // shares most cue words with the player's line; none shared -> as choose() over those values and the template's.
    private static String named(String prompt, String key, String templateValue, String focus) {
        Matcher m = Pattern.compile("(?m)^(.*?)\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([A-Za-z_]+)\"").matcher(prompt);
        java.util.List<String> options = new java.util.ArrayList<>();
        String best = null;
        for (int top = 0; m.find(); ) {
            if (m.group(2).equals(templateValue) || options.contains(m.group(2))) continue;
            options.add(m.group(2));
            int shared = shared(m.group(1), focus);
            if (shared > top) { top = shared; best = m.group(2); }
        }
        if (options.isEmpty() || best != null) return best;
        options.add(templateValue);
        return choose(options.toArray(String[]::new), focus);
    }

    // two-character CJK pieces and words of 3+ letters of the cue text that the player's line also holds
    private static int shared(String cues, String focus) {
        String c = cues.toLowerCase(Locale.ROOT), f = focus.toLowerCase(Locale.ROOT);
        int n = 0;
        for (int i = 0; i + 2 <= c.length(); i++) {
            String piece = c.substring(i, i + 2);
            if (piece.codePoints().allMatch(ChatCompletionsStandIn::ideograph) && f.contains(piece)) n++;
        }
        for (String word : c.split("[^a-z]+")) if (word.length() > 2 && count(f, Set.of(word)) > 0) n++;
        return n;
    }

    private static boolean chinese(String all, String focus) {
        Matcher language = LANGUAGE.matcher(all);
        if (language.find() && !language.group(1).equals("auto")) return language.group(1).toLowerCase(Locale.ROOT).startsWith("zh");
        return focus.codePoints().anyMatch(ChatCompletionsStandIn::ideograph);
    }

    private static boolean ideograph(int cp) {
        Character.UnicodeScript script = Character.UnicodeScript.of(cp);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL;
    }

    private static String excerpt(String text, int max) {
        String flat = text.replace('"', '\'').replaceAll("\\s+", " ").strip();
        return flat.codePointCount(0, flat.length()) <= max ? flat : flat.substring(0, flat.offsetByCodePoints(0, max)) + "…";
    }

    // one token per CJK character, one per 4 letters/digits of a word, one per other visible symbol
    public static int tokens(String text) {
        int n = 0, run = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (Character.isLetterOrDigit(cp) && !ideograph(cp)) { run++; continue; }
            n += (run + 3) / 4;
            run = 0;
            if (ideograph(cp) || !Character.isWhitespace(cp)) n++;
        }
        return n + (run + 3) / 4;
    }

    private static String truncate(String text, int maxTokens) {
        int end = text.length();
        while (end > 0 && tokens(text.substring(0, end)) > maxTokens) end = text.offsetByCodePoints(end, -1);
        return text.substring(0, end);
    }

    private static int intField(JsonObject body, String key, int fallback) {
        return body.get(key) instanceof JsonPrimitive p && p.isNumber() ? Math.max(1, p.getAsInt()) : fallback;
    }

    private static void error(HttpExchange exchange, int status, String type, String message) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("type", type);
        JsonObject root = new JsonObject();
        root.add("error", detail);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, root.toString());
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
