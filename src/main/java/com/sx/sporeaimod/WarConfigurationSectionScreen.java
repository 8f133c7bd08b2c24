/*
 * Configuration-screen page for the war settings, built from the section's values and entries.
 */
package com.sx.sporeaimod;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

public final class WarConfigurationSectionScreen extends ConfigurationScreen.ConfigurationSectionScreen {

    public WarConfigurationSectionScreen(final Screen parent, final Context parentContext,
        final UnmodifiableConfig subconfig, final UnmodifiableConfig subsection) {
        // "War" is passed as the section key, together with a translatable title.
        super(parentContext, parent, subconfig.valueMap(), "War", subsection.entrySet(),
            Component.translatable("spore_ai.configuration.War"));
    }
}
