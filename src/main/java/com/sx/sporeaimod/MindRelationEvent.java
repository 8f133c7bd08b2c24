package com.sx.sporeaimod;

import java.util.UUID;

// One relation input between two minds: source acted on target (PLAYER_SIDED: the player sided with source).
public record MindRelationEvent(Type type, UUID sourceMindId, UUID targetMindId, UUID playerId, long gameTime) {

    public enum Type {
        // tension, attitude of target toward source, territorial pressure, jealousy of target toward source,
        // hostile act (keeps HOSTILE/CONFLICT alive), qualifies the pair for war
        INTRUSION(4.0D, -2.0D, 8.0D, 0.0D, true, false),
        UNIT_ATTACK(2.0D, -1.0D, 0.0D, 0.0D, true, false),
        UNIT_KILL(6.0D, -4.0D, 0.0D, 0.0D, true, true),
        MIND_GIRL_ATTACK(15.0D, -10.0D, 0.0D, 0.0D, true, true),
        CORE_ATTACK(20.0D, -12.0D, 0.0D, 0.0D, true, true),
        CORE_DESTROYED(40.0D, -30.0D, 0.0D, 0.0D, true, true),
        /**
         * PLAYER_SIDED is the only type that adds jealousy. It is not hostile, so it does not keep
         * HOSTILE/CONFLICT alive.
         */
        PLAYER_SIDED(4.0D, -3.0D, 0.0D, 10.0D, false, false),
        BREAK_TRUCE(30.0D, -25.0D, 0.0D, 0.0D, true, true),
        /**
         * The only type that raises attitude and adds no tension.
         */
        MUTUAL_CEASEFIRE(0.0D, 5.0D, 0.0D, 0.0D, false, false);

        final double tension;
        final double attitude;
        final double territory;
        final double jealousy;
        final boolean hostile;
        final boolean qualifiesWar;

        Type(double tension, double attitude, double territory, double jealousy,
             boolean hostile, boolean qualifiesWar) {
            this.tension = tension;
            this.attitude = attitude;
            this.territory = territory;
            this.jealousy = jealousy;
            this.hostile = hostile;
            this.qualifiesWar = qualifiesWar;
        }
    }
}
