// Stand-in for Minecraft 1.21.1 (EntityRenderDispatcher): plain in-memory version for the spore_ai host.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Font font;
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private Quaternionf cameraOrientation = new Quaternionf();
    private boolean shouldRenderShadow = true;

    public EntityRenderDispatcher(Font font) { this.font = font; }

    // Builds the renderers from the providers registered through EntityRenderersEvent.RegisterRenderers.
    public void onResourceManagerReload() {
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(this, font));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        if (renderer == null) EntityRenderer.renderPlaceholder(entity, poseStack, buffer);
        else ((EntityRenderer<E>) renderer).render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    public void overrideCameraOrientation(Quaternionf cameraOrientation) { this.cameraOrientation = cameraOrientation; }
    public Quaternionf cameraOrientation() { return cameraOrientation; }
    public void setRenderShadow(boolean renderShadow) { this.shouldRenderShadow = renderShadow; }
    public boolean shouldRenderShadow() { return shouldRenderShadow; }
}
