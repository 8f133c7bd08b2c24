/*
 * Draws the humanoid mind entity with one fixed texture on the standard player model, with a
 * shadow radius of 0.5. A subclassed model folds the entity's sitting flag into the riding pose.
 * The armor layer draws only while the entity's show-armor flag is on. render lowers a sitting
 * entity by half a block before the normal humanoid rendering runs.
 */
package com.sx.sporeaimod;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

// 心智娘的实体渲染器：玩家模型（手持物品），护甲只在显示护甲时绘制，坐下时用坐姿并放低身体
public class HumanoidMindRenderer extends HumanoidMobRenderer<HumanoidMindEntity, PlayerModel<HumanoidMindEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("spore_ai", "textures/entity/mind_girl.png");

    public HumanoidMindRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false) {
            @Override
            public void setupAnim(HumanoidMindEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
                // OR-ing keeps the pose of a real ride and adds the seated leg pose while sitting.
                // It must be set before super.setupAnim, which reads riding when it poses the
                // legs.
                riding |= entity.isSitting();
                super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            }
        }, 0.5F);
        addLayer(new HumanoidArmorLayer<>(this, new HumanoidArmorModel<>(context.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)),
                new HumanoidArmorModel<>(context.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)), context.getModelManager()) {
            @Override
            public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, HumanoidMindEntity entity, float limbSwing,
                               float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
                // When armor is hidden the whole layer is skipped, so equipped armor stays on the
                // entity but is not drawn.
                if (entity.isShowArmor()) {
                    super.render(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
                }
            }
        });
    }

    @Override
    public void render(HumanoidMindEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The push and pop limit the sitting offset to this entity's draw, so the shift does not
        // carry over to whatever the pose stack renders next.
        poseStack.pushPose();
        if (entity.isSitting()) poseStack.translate(0.0D, -0.5D, 0.0D);
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(HumanoidMindEntity entity) {
        return TEXTURE;
    }
}
