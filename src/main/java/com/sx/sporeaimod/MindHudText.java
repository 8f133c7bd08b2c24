/*
 * Turns raw status strings and numbers into localized HUD text through a caller-supplied
 * Translator, which maps keys under the "spore_ai.hud." prefix plus arguments to text. lines
 * builds five lines in a fixed order and routes the position string through position. position,
 * navigation and countdown compare raw text against exact literals or anchored patterns and return
 * a translated key for a match. Text that matches nothing is returned unchanged. The class holds
 * no state.
 */
package com.sx.sporeaimod;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MindHudText {
  private static final String PREFIX = "spore_ai.hud.";
  /**
   * Group 1 keeps the bracketed label and the signed X/Y/Z integers. The trailing marker in
   * full-width or ASCII parentheses is dropped.
   */
  private static final Pattern LAST = Pattern.compile("^(\\[[^\\r\\n\\]]+\\] X:-?\\d+ Y:-?\\d+ Z:-?\\d+)\\s*[（(]最后记录[）)]$");
  /**
   * Group 1 picks the target kind, group 2 holds the distance digits and group 3 holds a single
   * direction glyph.
   */
  private static final Pattern DISTANCE = Pattern.compile("^(最后记录|核心距离)：(\\d+) 格 · ([↑↗→↘↓↙←↖◎])$");
  private static final Pattern OTHER_DIMENSION = Pattern.compile("^目标位于 (.+) · X:(-?\\d+) Y:(-?\\d+) Z:(-?\\d+)$");

  private MindHudText() { }

  public static List<String> lines(boolean human, double affection, int threshold, boolean detailed, String name,
      String id, int count, int personal, int hive, String position, Translator t) {
    // The divisor is clamped to at least 1, so a zero or negative threshold cannot divide by zero.
    // For example, affection 50 with threshold 0 gives ratio 50.
    double ratio = affection / Math.max(1, threshold);
    // For example, affection 40 with threshold 100 gives ratio 0.4, which is tier 2. A negative
    // ratio falls to tier 0.
    int tier = ratio >= 1.0 ? 4 : ratio >= 0.66 ? 3 : ratio >= 0.33 ? 2 : ratio >= 0.10 ? 1 : 0;
    String body = human ? "human" : "core";
    String identity = detailed
        ? t.text(PREFIX + "identity", name, id, count)
        : t.text(PREFIX + "title." + body);
    String prefix = t.text(PREFIX + "affinity." + body + "." + tier);
    // ratio can exceed 1 or drop below 0, so the percentage is clamped. Ratio 1.5 rounds to 150
    // and is shown as 100.
    int percent = Math.max(0, Math.min(100, (int) Math.round(ratio * 100.0)));
    // Human bodies have three radar bands, with the top band only at a full ratio. Cores have two
    // bands split at 0.66.
    String radar = human
        ? (ratio >= 1.0 ? "human.high" : ratio >= 0.66 ? "human.mid" : "human.low")
        : (ratio >= 0.66 ? "core.high" : "core.low");
    return List.of(
        identity,
        t.text(PREFIX + "affection", prefix, affection, percent),
        t.text(PREFIX + "resources", personal, hive),
        t.text(PREFIX + "radar." + radar),
        t.text(PREFIX + "coordinates." + body, position(position, t)));
  }

  public static String position(String raw, Translator t) {
    if (raw == null || raw.isBlank()) return t.text(PREFIX + "position.unknown");
    if (raw.equals("未找到 (可能已化为图腾)")) return t.text(PREFIX + "position.human_missing");
    if (raw.equals("未找到 (可能已战死或休眠)")) return t.text(PREFIX + "position.core_missing");
    Matcher match = LAST.matcher(raw);
    // Coordinates without the marker, and any other text, pass through untranslated.
    if (!match.matches()) return raw;
    return t.text(PREFIX + "position.last", match.group(1));
  }

  public static String navigation(String raw, Translator t) {
    // Only null or empty input gives an empty string. Whitespace-only text falls through and is
    // returned as is.
    if (raw == null || raw.isEmpty()) return "";
    if (raw.equals("暂无可用定位")) return t.text(PREFIX + "navigation.none");
    Matcher distance = DISTANCE.matcher(raw);
    if (distance.matches()) {
      String target = t.text(PREFIX + (distance.group(1).equals("最后记录") ? "navigation.last" : "navigation.core"));
      return t.text(PREFIX + "navigation.distance", target, distance.group(2), distance.group(3));
    }
    Matcher otherDimension = OTHER_DIMENSION.matcher(raw);
    if (otherDimension.matches()) {
      return t.text(PREFIX + "navigation.dimension", otherDimension.group(1), otherDimension.group(2),
          otherDimension.group(3), otherDimension.group(4));
    }
    return raw;
  }

  public static String countdown(String kind, long ticks, Translator t) {
    // The raw text comes from MindUiRules.countdownText and is then parsed by the overload below.
    // Output that overload does not recognize is shown unchanged.
    return countdown(MindUiRules.countdownText(kind, ticks), t);
  }

  public static String countdown(String raw, Translator t) {
    if (raw == null || raw.isEmpty()) return "";
    if (raw.equals("肿瘤成熟：未加载或进度未知")) return t.text(PREFIX + "countdown.unknown");
    // Group 1 picks the countdown kind and group 2 is everything after the colon.
    Matcher match = Pattern.compile("^(肿瘤成熟（实时快照）|核心重构|心智重生)：(.+)$").matcher(raw);
    if (!match.matches()) return raw;
    String suffix = switch (match.group(1)) {
      case "肿瘤成熟（实时快照）" -> "tumor";
      case "核心重构" -> "core";
      default -> "rebirth";
    };
    String label = t.text(PREFIX + "countdown." + suffix);
    // One fixed remainder selects the pending key. Any other remainder is passed unchanged as the
    // time argument.
    return match.group(2).equals("即将完成…")
        ? t.text(PREFIX + "countdown.pending", label)
        : t.text(PREFIX + "countdown.time", label, match.group(2));
  }

  /**
   * Receives a full key and format arguments and returns the display string.
   */
  @FunctionalInterface public interface Translator {
    String text(String key, Object... args);
  }
}
