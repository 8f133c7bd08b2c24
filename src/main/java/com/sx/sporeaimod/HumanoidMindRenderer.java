package com.sx.sporeaimod;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

// 心智娘的实体渲染器（最简形式：只提供贴图与阴影）
public class HumanoidMindRenderer extends EntityRenderer<HumanoidMindEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("spore_ai", "textures/entity/mind_girl.png");

    public HumanoidMindRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.5F;
    }

    @Override
    public ResourceLocation getTextureLocation(HumanoidMindEntity entity) {
        return TEXTURE;
    }
}
