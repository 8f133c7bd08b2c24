/*
 * Builds the short prompt a mind receives when a relation event happens. render joins the marker
 * line, the event fact, the current relation stage label and, for serious events, a note naming
 * the event. It then closes with an instruction to react in the mind's own voice from these facts
 * only, without inventing events or quoting numbers. coreVictimFact supplies the fact sentence for
 * a mind whose core was hit, and eventLabel maps reason names to short Chinese labels.
 */
package com.sx.sporeaimod;

// The compact "current relation event" prompt queued for a mind; AIClient sees its marker
// and then leaves out the cached relation facts.
public final class MindRelationEventPrompt {
    /**
     * Every rendered prompt opens with this marker and hasCompactCurrentEvent searches for it, so
     * changing the text changes what is detected.
     */
    static final String MARKER = "【当前关系事件】";

    private MindRelationEventPrompt() {
    }

    /**
     * A null fact becomes an empty line and a null state shows the unknown-stage label;
     * seriousType is optional, and its enum name is translated through eventLabel.
     */
    public static String render(String fact, MindRelationState current, MindRelationEvent.Type seriousType) {
        StringBuilder out = new StringBuilder(MARKER).append('\n')
                .append(fact == null ? "" : fact.trim())
                .append("\n当前关系阶段：").append(current == null ? "未知" : current.label());
        if (seriousType != null) {
            out.append("\n这是一起严重事件（").append(eventLabel(seriousType.name()))
                    .append("），就发生在刚才。");
        }
        return out.append("\n请只依据以上事实，用你自己的口吻对玩家说一两句此刻的真实反应；")
                .append("不要编造其它事件，也不要报出数值。").toString();
    }

    /**
     * A null or blank opponent name falls back to a generic 'another mind'; any type other than
     * the two core cases gets the plain attack sentence.
     */
    public static String coreVictimFact(MindRelationEvent.Type type, String opponentName) {
        String name = opponentName == null || opponentName.isBlank() ? "另一个心智" : opponentName;
        if (type == MindRelationEvent.Type.CORE_DESTROYED) {
            return name + " 刚刚摧毁了你的核心，你的本体失去了依托。";
        }
        if (type == MindRelationEvent.Type.CORE_ATTACK) {
            return name + " 的单位刚刚攻击了你的核心，你的本体正受到直接威胁。";
        }
        return name + " 刚刚对你发起了攻击。";
    }

    public static boolean hasCompactCurrentEvent(String prompt) {
        return prompt != null && prompt.contains(MARKER);
    }

    // Short Chinese name of a MajorRelationEvent reason (a Type name or an outcome/admin tag).
    static String eventLabel(String reason) {
        if (reason == null) return "";
        return switch (reason) {
            case "INTRUSION" -> "越界";
            case "UNIT_ATTACK" -> "攻击子体";
            case "UNIT_KILL" -> "击杀单位";
            case "MIND_GIRL_ATTACK" -> "袭击心智本体";
            case "CORE_ATTACK" -> "攻击核心";
            case "CORE_DESTROYED" -> "摧毁核心";
            case "PLAYER_SIDED" -> "玩家站队";
            case "BREAK_TRUCE" -> "打破停战";
            case "MUTUAL_CEASEFIRE" -> "共同停手";
            case "NEGOTIATED_TRUCE" -> "协商停战";
            case "STALEMATE_TRUCE" -> "僵持停战";
            case "EXHAUSTION_SURRENDER" -> "战力耗尽而投降";
            case "TERRITORIAL_SURRENDER" -> "领地失守而投降";
            case "ADMIN_OVERRIDE" -> "管理员调整";
            case "LEGACY_CONFLICT_MIGRATION" -> "旧世界的冲突";
            // Names not in the table come back unchanged, so an unknown reason still shows as its
            // raw text.
            default -> reason;
        };
    }
}
