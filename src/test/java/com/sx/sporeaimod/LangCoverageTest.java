/*
 * Loads en_us.json from the class path and requires its keys to be in sorted order. It then scans
 * every main Java source for translation calls with a literal spore_ai key, checking that each key
 * exists and has as many placeholders as the call passes arguments. Keys built at run time, listed
 * in ENUM_KEYS and STRING_KEYS, are checked only for existence. Problems are gathered into one
 * list and compared with an empty list, so a failure reports every gap at once.
 */
package com.sx.sporeaimod;

import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

// Every translation key the code shows has an en_us entry, with as many placeholders as the call passes arguments.
class LangCoverageTest {
  /**
   * Group 1 is the call form, group 2 marks WithFallback, and group 3 is the key; the lookahead
   * needs a comma or a closing parenthesis right after the literal, so keys built by concatenation
   * are not matched.
   */
  private static final Pattern CALL = Pattern.compile(
      "(Component\\.translatable(WithFallback)?|I18n\\.get|new KeyMapping)\\(\\s*\"([^\"]+)\"\\s*(?=[,)])");
  /**
   * Matches both plain %s and positional forms such as %2$s.
   */
  private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?s");
  // Keys built from a prefix and an enum constant: prefix, enum class, lower-cased by the code.
  private static final Object[][] ENUM_KEYS = {
      {"spore_ai.mind_girl_recall.", "MindGirlRecallResult", true}, {"spore_ai.tokens.route.", "ai.AIRequestRoute", false},
      {"spore_ai.humanization.stage.", "MindBodyStage", false}, {"spore_ai.war_phase.", "WarPhase", true},
      {"spore_ai.war_overview.outcome.", "WarOverviewOutcome$Kind", true},
      {"gui.spore_ai.behavior.", "behavior.MindPrimaryBehavior", true}, {"gui.spore_ai.behavior.farm.state.",
      "behavior.MindFarmStatus", true}, {"gui.spore_ai.behavior.description.", "behavior.MindPrimaryBehavior", true}};
  // Keys built from a prefix and a string value the code or the server picks.
  private static final String STRING_KEYS = "key.categories.spore_ai spore_ai.humanization.{stage.LOCKED stage.HUMANIZING"
      + " stage.HUMANIZATION_READY stage.ADAPTING stage.INITIAL_FORM missing not_owner locked wait not_ready"
      + " conversation_counted not_enough begun kept cancelled status invitation} spore_ai.memory.{ready preview applied"
      + " io timeout busy denied stale invalid_file too_large unknown_version} gui.spore_ai.mind_girl.bag.result.{page"
      + " success no_module stale maximum} screen.spore_ai.mind_drive.result.{success no_drive too_far no_permission}"
      + " gui.spore_ai.behavior.{combat.0 combat.3 state.available state.working state.insufficient_capacity"
      + " state.unavailable} spore_ai.hud.{title.human title.core affinity.core.4 radar.core.low countdown.rebirth}";

  /**
   * Escaped %% is removed first; positional placeholders count as their highest index and plain
   * ones add one, so "%s %s" counts 2, "%1$s %1$s" counts 1, and "%s %2$s" counts 2.
   */
  static int placeholders(String text) {
    int count = 0;
    for (Matcher m = PLACEHOLDER.matcher(text.replace("%%", "")); m.find(); )
      count = m.group(1) != null ? Math.max(count, Integer.parseInt(m.group(1))) : count + 1;
    return count;
  }

  // Top-level arguments after the key (less the fallback of translatableWithFallback).
  static int arguments(String src, int i, boolean fallback) {
    // Starts just after the key literal and scans quoted text (with its escapes) without counting
    // inside it, tracking bracket depth; commas at depth 0 are counted until the call's own
    // closing parenthesis. For `"k", a, f(b, c))` that gives 2 arguments, or 1 if the call has a
    // fallback.
    for (int depth = 0, commas = 0; ; i++) {
      char c = src.charAt(i);
      if (c == '"' || c == '\'') while (src.charAt(++i) != c) { if (src.charAt(i) == '\\') i++; }
      else if ("([{".indexOf(c) >= 0) depth++;
      else if (")]}".indexOf(c) >= 0 && depth-- == 0) return commas - (fallback ? 1 : 0);
      else if (c == ',' && depth == 0) commas++;
    }
  }

  @Test
  void everyShownKeyHasAnEntryWithMatchingPlaceholders() throws Exception {
    Map<String, String> lang = new LinkedHashMap<>();
    try (var in = getClass().getResourceAsStream("/assets/spore_ai/lang/en_us.json")) {
      assertNotNull(in, "assets/spore_ai/lang/en_us.json on the class path");
      JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
          .forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
    }
    assertEquals(List.copyOf(new TreeSet<>(lang.keySet())), List.copyOf(lang.keySet()), "keys sorted");
    List<String> problems = new ArrayList<>();
    try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
      for (Path file : files.filter(p -> p.toString().endsWith(".java")).toList()) {
        String src = Files.readString(file);
        for (Matcher m = CALL.matcher(src); m.find(); ) {
          String key = m.group(3);
          if (!key.contains("spore_ai")) continue; // Minecraft's own keys (gui.done, gui.back)
          // KeyMapping takes no format arguments, so -1 skips the placeholder check but still
          // requires the entry.
          int args = m.group(1).contains("KeyMapping") ? -1 : arguments(src, m.end(), m.group(2) != null);
          if (!lang.containsKey(key) || args >= 0 && placeholders(lang.get(key)) != args)
            problems.add(file.getFileName() + ": " + key + " with " + args + " arguments: " + lang.get(key));
        }
      }
    }
    List<String> built = new ArrayList<>();
    // Each row loads an enum by name under the mod's package and adds the prefix plus every
    // constant, lower-cased when the flag is true; a class that cannot be loaded is skipped.
    for (Object[] row : ENUM_KEYS) {
      try {
        for (Object v : Class.forName("com.sx.sporeaimod." + row[1]).getEnumConstants())
          built.add(row[0] + ((Boolean) row[2] ? ((Enum<?>) v).name().toLowerCase(Locale.ROOT) : ((Enum<?>) v).name()));
      } catch (ClassNotFoundException leftOutOfThisBuild) { }
    }
    // "prefix{a b}" expands to prefixa and prefixb, and a bare token is added as written; for
    // example "spore_ai.memory.{ready preview}" gives spore_ai.memory.ready and
    // spore_ai.memory.preview.
    for (Matcher m = Pattern.compile("(\\S*)\\{([^}]*)}|(\\S+)").matcher(STRING_KEYS); m.find(); )
      if (m.group(3) != null) built.add(m.group(3));
      else for (String name : m.group(2).split(" ")) built.add(m.group(1) + name);
    built.stream().filter(key -> !lang.containsKey(key)).forEach(key -> problems.add("no entry " + key));
    assertEquals(List.of(), problems);
  }
}
