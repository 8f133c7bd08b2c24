// Stand-in for Minecraft 1.21.1 (EntityRenderer): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.entity;
import com.mojang.blaze3d.vertex.PoseStack;import net.minecraft.client.Minecraft;import net.minecraft.client.gui.GuiGraphics;import net.minecraft.client.renderer.MultiBufferSource;import net.minecraft.resources.ResourceLocation;import net.minecraft.world.entity.Entity;
public abstract class EntityRenderer<T extends Entity> {
 protected float shadowRadius;
 /**
  * Ignores the context; Minecraft keeps its dispatcher and font.
  */
 protected EntityRenderer(EntityRendererProvider.Context context) {}
 public abstract ResourceLocation getTextureLocation(T entity);
 /**
  * Draws a placeholder box; Minecraft's base render only draws a visible name tag.
  */
 public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) { renderPlaceholder(entity, poseStack, bufferSource); }
 static void renderPlaceholder(Entity entity, PoseStack poseStack, MultiBufferSource bufferSource) {
  if (!(bufferSource instanceof MultiBufferSource.BufferSource source)) return;
  GuiGraphics g = new GuiGraphics(Minecraft.getInstance(), source);
  g.pose().last().pose().set(poseStack.last().pose());
  g.pose().scale(1 / 16F, 1 / 16F, 1 / 16F);
  int w = Math.max(1, Math.round(entity.getBbWidth() * 16)), h = Math.max(1, Math.round(entity.getBbHeight() * 16));
  int color = 0xFF000000 | (entity.getType().toString().hashCode() * 0x9E3779B1 >>> 8) & 0x7F7F7F | 0x404040;
  g.fill(-w / 2, 0, w / 2, h * 3 / 4, color);
  g.fill(-w / 3, h * 3 / 4, w / 3, h, (color & 0xFEFEFE) >> 1 | 0xFF000000);
 }
}
