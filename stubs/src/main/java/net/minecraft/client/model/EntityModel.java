// Stand-in for Minecraft 1.21.1 (EntityModel): plain in-memory version for the spore_ai host.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

// No geometry: entities are drawn as placeholder boxes; a model only carries its animation state.
public abstract class EntityModel<T extends Entity> {
    public float attackTime;
    public boolean riding;
    public boolean young;

    protected EntityModel() {}

    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

    public void prepareMobModel(T entity, float limbSwing, float limbSwingAmount, float partialTick) {}
}
