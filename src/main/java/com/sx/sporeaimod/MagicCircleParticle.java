/*
 * Builds a large, stationary, slowly spinning translucent particle. The Provider ignores the spawn
 * velocity and gives each new particle one sprite picked from the shared set.
 */
package com.sx.sporeaimod;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

// 蜕变时茧上下方的大型法阵：原地不动、缓慢旋转，存活 80 tick（服务端每 80 tick 重发一次）
public class MagicCircleParticle extends TextureSheetParticle {
    protected MagicCircleParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z);
        this.hasPhysics = false;
        this.gravity = 0.0F;
        this.lifetime = 80;
        this.quadSize = 6.0F;
        this.alpha = 0.8F;
        pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // Saving the previous roll before the step lets rendering interpolate between ticks. At
        // 0.02 radians per tick the circle turns 1.6 radians, about 92 degrees, over its 80 ticks.
        this.oRoll = this.roll;
        this.roll += 0.02F;
    }

    @Override
    public ParticleRenderType getRenderType() {
        // A translucent sheet is used so that the 0.8 alpha blends.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new MagicCircleParticle(level, x, y, z, sprites);
        }
    }
}
