/*
 * Adjusts the NeoForge configuration section screen for this mod by overriding how sections and
 * enum values become list entries. createSection checks the section key: it drops "coreRaid",
 * swaps "Personality", "DeepSeek", "Economy_Costs" and "War" for buttons that open other screens,
 * and passes every other key to the base class. The three keys other than "Personality" are only
 * replaced when their subconfig is non-empty. createEnumValue drops the "aiProviderPreset" value
 * and passes every other enum to the base class.
 */
package com.sx.sporeaimod;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class AIConfigurationSectionScreen extends ConfigurationScreen.ConfigurationSectionScreen {

    /**
     * The War key is held in a constant because it is also the cache key for that section's
     * screen.
     */
    private static final String WAR_SECTION_KEY = "War";

    public AIConfigurationSectionScreen(final Screen parent, final ModConfig.Type type, final ModConfig modConfig,
        final Component title) {
        super(parent, type, modConfig, title);
    }

    @Override
    protected Element createSection(final String key, final UnmodifiableConfig subconfig,
        final UnmodifiableConfig subsection) {
        // Returning null instead of an Element leaves this section out of the list.
        if ("coreRaid".equals(key)) {
            return null;
        }

        if ("Personality".equals(key)) {
            // Whether a world is loaded is read once, when the entry is built, and decides both
            // the label and whether the button is enabled.
            final boolean inWorld = Minecraft.getInstance().level != null;
            final Component buttonLabel = Component.literal(
                inWorld
                    ? Component.translatable("spore_ai.text.20faf3a082dd").getString()
                    : Component.translatable("spore_ai.text.586f852351b5").getString()
            );
            final Button button = Button.builder(buttonLabel, ignored -> {
                // Checked again at click time, because the world may have been unloaded after the
                // button was built.
                if (Minecraft.getInstance().level != null) {
                    Minecraft.getInstance().setScreen(new MindPersonalityScreen());
                }
            }).tooltip(Tooltip.create(Component.translatable("spore_ai.text.586f852351b5"))).width(Button.DEFAULT_WIDTH).build();
            // Outside a world the button is shown but cannot be pressed.
            button.active = inWorld;

            return new Element(
                Component.translatable("spore_ai.text.9f2366eb13f8"),
                Component.translatable("spore_ai.text.586f852351b5"),
                button,
                false
            );
        }

        // An empty DeepSeek subconfig is not caught here and goes on to the default section
        // handling at the end.
        if ("DeepSeek".equals(key) && !subconfig.isEmpty()) {
            return new Element(
                Component.translatable("spore_ai.configuration.DeepSeek"),
                getTooltipComponent(key, null),
                Button.builder(
                    Component.translatable("spore_ai.configuration.DeepSeek.button"),
                    button -> Minecraft.getInstance()
                        .setScreen(new AIConfigScreen(this))
                ).tooltip(Tooltip.create(getTooltipComponent(key, null))).width(Button.DEFAULT_WIDTH).build(),
                false
            );
        }

        if ("Economy_Costs".equals(key) && !subconfig.isEmpty()) {
            return new Element(
                Component.translatable("spore_ai.configuration.Economy_Costs"),
                getTooltipComponent(key, null),
                Button.builder(
                    Component.translatable("spore_ai.configuration.Economy_Costs.button"),
                    button -> Minecraft.getInstance()
                        .setScreen(new UnitEconomyConfigScreen(this, context, subconfig, subsection))
                ).tooltip(Tooltip.create(getTooltipComponent(key, null))).width(Button.DEFAULT_WIDTH).build(),
                false
            );
        }

        if (WAR_SECTION_KEY.equals(key) && !subconfig.isEmpty()) {
            return new Element(
                Component.translatable("spore_ai.configuration.War"),
                getTooltipComponent(key, null),
                Button.builder(
                    Component.translatable("spore_ai.configuration.War.button"),
                    button -> Minecraft.getInstance().setScreen(
                        sectionCache.computeIfAbsent(
                            key,
                            ignored -> new WarConfigurationSectionScreen(this, context, subconfig, subsection)
                        )
                    )
                ).width(Button.DEFAULT_WIDTH).build(),
                false
            );
        }

        return super.createSection(key, subconfig, subsection);
    }

    @Override
    protected <T extends Enum<T>> Element createEnumValue(final String key, final ModConfigSpec.ValueSpec spec,
        final Supplier<T> source, final Consumer<T> target) {
        // Returning null hides this enum entry; every other enum key gets the default widget.
        if ("aiProviderPreset".equals(key)) {
            return null;
        }
        return super.createEnumValue(key, spec, source, target);
    }
}
