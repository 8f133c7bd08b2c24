package com.sx.sporeaimod;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;

// Where Yes Steve Model would draw a mind girl's model. Without that mod nothing is drawn and the preview says so.
public final class NativeYsmMindBridge {
    public static final String MOD_ID = "yes_steve_model";

    private NativeYsmMindBridge() {
    }

    public static boolean available() {
        return ModList.get().isLoaded(MOD_ID);
    }

    public static final class Preview {

        // "" when the model was drawn, else the reason it was not.
        public String render(GuiGraphics graphics, String model, int centerX, int baseY, float scale, float yaw) {
            if (!available()) {
                return Component.translatable("spore_ai.appearance.ysm_missing").getString();
            }
            // No model is drawn even with the mod loaded. A name from a selectable group reports
            // "unsupported" and any other name reports "model missing", so the caller always gets
            // a non-empty reason.
            return MindModelGroups.selectable(model)
                    ? Component.translatable("spore_ai.appearance.ysm_unsupported").getString()
                    : Component.translatable("spore_ai.appearance.model_missing").getString();
        }

        // Nothing is held while no model is drawn.
        public void close() {
        }
    }
}
