/*
 * Replaces the list editors for unitBaseCosts and unitTacticalRoleOverrides with one text box
 * each, and leaves every other list key to the normal section editor. On each edit, parse checks
 * and normalises the text. A bad entry turns the text red and leaves the stored list untouched; a
 * valid list is written to the config, and changed is set when it differs from the stored one.
 */
package com.sx.sporeaimod;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.common.ModConfigSpec;

// The Economy_Costs section: costs and multipliers as usual; unitBaseCosts ("entityId=cost") and
// unitTacticalRoleOverrides ("entityId=ROLE") as one comma-separated line each, stored only when every entry is legal.
public final class UnitEconomyConfigScreen extends ConfigurationScreen.ConfigurationSectionScreen {
    /**
     * Values are upper-cased before they are checked against this list, so "elite" is accepted as
     * ELITE.
     */
    static final List<String> ROLES = List.of("CHEAP_SWARM", "STANDARD", "ELITE", "ARTILLERY", "PRIORITY");

    public UnitEconomyConfigScreen(final Screen parent, final Context parentContext,
        final UnmodifiableConfig subconfig, final UnmodifiableConfig subsection) {
        super(parentContext, parent, subconfig.valueMap(), "Economy_Costs", subsection.entrySet(),
            Component.translatable("spore_ai.configuration.Economy_Costs"));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <T> Element createList(final String key, final ModConfigSpec.ListValueSpec spec,
        final ModConfigSpec.ConfigValue<List<T>> list) {
        final boolean roles = "unitTacticalRoleOverrides".equals(key);
        if (!roles && !"unitBaseCosts".equals(key)) {
            return super.createList(key, spec, list);
        }
        final Component name = Component.translatable("spore_ai.configuration." + key);
        final EditBox box = new EditBox(font, 0, 0, Button.DEFAULT_WIDTH, 20, name);
        box.setMaxLength(8192);
        // Shows the raw list joined by ", ", which parse reads back into the same entries.
        box.setValue(String.join(", ", (List<String>) list.getRaw()));
        box.setTooltip(Tooltip.create(getTooltipComponent(key, null)));
        box.setResponder(text -> {
            final List<String> entries = parse(text, roles);
            // Red marks text that does not parse; light grey marks valid text.
            box.setTextColor(entries == null ? 0xFFFF5555 : 0xFFE0E0E0);
            // Only a valid list that differs is written, so retyping the same value does not mark
            // the screen changed.
            if (entries != null && !entries.equals(list.getRaw())) {
                list.set((List<T>) entries);
                changed = true;
            }
        });
        return new Element(name, getTooltipComponent(key, null), box, false);
    }

    // "id=value, id=value" (also ';' or new lines) -> normalised entries in order; null when one is not legal.
    static List<String> parse(final String text, final boolean roles) {
        final List<String> entries = new ArrayList<>();
        // Splits on comma, semicolon or newline; blank pieces, such as those after a trailing
        // comma, are skipped, so empty text yields an empty list.
        for (final String part : text.split("[,;\\n]")) {
            if (part.isBlank()) {
                continue;
            }
            final int split = part.indexOf('=');
            // A missing '=', an empty id, or an id that normalize turns into null makes the whole
            // text invalid.
            final String id = split > 0 ? UnitNutrientCostService.normalize(part.substring(0, split)) : null;
            final String value = split > 0 ? part.substring(split + 1).trim().toUpperCase(Locale.ROOT) : "";
            // Costs must be 1 to 9 digits, which always fits an int; roles must be one of ROLES.
            if (id == null || !(roles ? ROLES.contains(value) : value.matches("\\d{1,9}"))) {
                return null;
            }
            // Costs are reprinted through parseInt, which drops leading zeros, so a value of "007"
            // is stored as "7".
            entries.add(id + "=" + (roles ? value : String.valueOf(Integer.parseInt(value))));
        }
        return entries;
    }
}
