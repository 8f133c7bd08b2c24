/*
 * Turns an already chosen outcome into a Transaction holding the campaign id of the two minds, the
 * winner, the loser and the loser's outposts to hand over. An outcome that decides no winner gives
 * a transaction with no minds and no nodes.
 */
package com.sx.sporeaimod;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

public final class WarOutcomeService {

    private WarOutcomeService() {
    }

    public record OutcomeFacts(WarOutcomeRules.Outcome outcome, UUID first, UUID second, boolean firstDead,
                               boolean secondDead, double firstShare, double secondShare, int firstExhaustion,
                               int secondExhaustion, List<TerritoryNodeRecord> nodes) {
    }

    // A truce (stalemate or negotiated) has no winner and names its campaign and reason itself.
    public record Transaction(UUID campaignId, UUID winnerMindId, UUID loserMindId,
                              Collection<UUID> transferredNodeIds, String reason) implements WarNodeTransferRules.Transfer {
    }

    public static Transaction plan(OutcomeFacts f, long now) {
        UUID campaignId = WarCampaignRecord.idFor(f.first(), f.second());
        // On ties the first mind does not win: equal exhaustion or equal share makes the second
        // mind the winner, and for elimination the first wins only if the second is dead.
        boolean firstWins = switch (f.outcome()) {
            case ELIMINATION -> f.secondDead();
            case EXHAUSTION_SURRENDER -> f.firstExhaustion() < f.secondExhaustion();
            case TERRITORIAL_SURRENDER -> f.firstShare() > f.secondShare();
            default -> false;
        };
        boolean decided = switch (f.outcome()) {
            case ELIMINATION, EXHAUSTION_SURRENDER, TERRITORIAL_SURRENDER -> true;
            default -> false;
        };
        // CONTINUE and both truces land here, and the reason is the outcome's own name, for
        // example "NEGOTIATED_TRUCE".
        if (!decided) return new Transaction(campaignId, null, null, List.of(), f.outcome().name());
        UUID winner = firstWins ? f.first() : f.second();
        UUID loser = firstWins ? f.second() : f.first();
        // Only the loser's active outposts are listed; its cores and nests never change hands
        // here.
        List<UUID> nodes = f.nodes() == null ? List.of() : f.nodes().stream()
                .filter(n -> n.active() && loser.equals(n.ownerMindId()) && n.kind() == TerritoryNodeRecord.Kind.OUTPOST)
                .map(TerritoryNodeRecord::nodeId).toList();
        // Elimination is reported as "WAR_DECIDED", while a surrender keeps its outcome name as
        // the reason.
        return new Transaction(campaignId, winner, loser, nodes,
                f.outcome() == WarOutcomeRules.Outcome.ELIMINATION ? "WAR_DECIDED" : f.outcome().name());
    }
}
