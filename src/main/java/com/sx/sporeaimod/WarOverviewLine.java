/*
 * One line of the war overview: a translation key plus its arguments, each being either another
 * translation key or raw text. The arguments are copied into an unmodifiable list.
 */
package com.sx.sporeaimod;

import java.util.List;

public record WarOverviewLine(String key, List<Arg> args) {

    public WarOverviewLine {
        args = List.copyOf(args);
    }

    public record Arg(String translatableKey, String raw) {
        public static Arg raw(Object value) {
            return new Arg(null, String.valueOf(value));
        }

        /**
         * Fills both fields with the key, so the text survives even where only raw is read.
         */
        public static Arg key(String key) {
            return new Arg(key, key);
        }
    }

    public static WarOverviewLine of(String key, Arg... args) {
        return new WarOverviewLine(key, List.of(args));
    }
}
