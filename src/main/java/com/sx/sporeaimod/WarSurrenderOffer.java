package com.sx.sporeaimod;

import java.util.UUID;

// A surrender the loser of a campaign is offered; outcome is the WarOutcomeRules outcome (its name is the truce reason).
public record WarSurrenderOffer(UUID campaignId, UUID loserMindId, UUID winnerMindId, Enum<?> outcome,
                                long offeredTick, long expiresTick) {

    public boolean pending(long now) {
        // expiresTick itself is already expired.
        return now < expiresTick;
    }

    public String reason() {
        // A missing outcome gives an empty reason.
        return outcome == null ? "" : outcome.name();
    }
}
