/*
 * Client screen that shows humanization progress for one entity and body, and sends numbered
 * action requests to the server. init builds the buttons and sends action 0, and tick sends action
 * 0 again every 20 ticks. Server replies reach receive, which keeps a snapshot only if this screen
 * is open for the same entity id and body UUID, then calls updateButtons to recompute enabled
 * states and the begin label. render draws the panel from the latest snapshot, or a loading line
 * until the first one arrives.
 */
package com.sx.sporeaimod;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MindHumanizationScreen extends Screen {
  /**
   * Together with bodyUuid, decides which snapshots are accepted and is echoed in every request.
   */
  private final int entityId;
  private final UUID bodyUuid;
  /**
   * Null until the first matching snapshot. Written by receive and read by updateButtons and
   * render.
   */
  private MindHumanizationPayloads.Snapshot snapshot;
  private FungalButton talk;
  private FungalButton begin;
  private FungalButton keep;
  /**
   * Counts ticks since the screen was created and drives polling.
   */
  private int ticks;

  public MindHumanizationScreen(int entityId, UUID bodyUuid) {
    super(Component.translatable("spore_ai.humanization.title"));
    this.entityId = entityId;
    this.bodyUuid = bodyUuid;
  }

  /**
   * Static so packet handling can call it. Replies arriving while another screen is open, or for a
   * different entity or body, are ignored.
   */
  public static void receive(MindHumanizationPayloads.Snapshot snapshot) {
    if (Minecraft.getInstance().screen instanceof MindHumanizationScreen screen
        && screen.entityId == snapshot.entityId() && screen.bodyUuid.equals(snapshot.bodyUuid())) {
      screen.snapshot = snapshot;
      screen.updateButtons();
    }
  }

  /**
   * The buttons send actions 1, 2 and 3, and action 0 is sent on open and on each polling tick.
   */
  private void send(int action) {
    PacketDistributor.sendToServer(new MindHumanizationPayloads.Request(entityId, bodyUuid, action));
  }

  @Override protected void init() {
    // Same layout formula as render, so the buttons line up with the drawn panel. The panel is 300
    // wide and centered, and its top never goes above y = 8.
    int x = width / 2 - 150;
    int y = Math.max(8, height / 2 - 108);
    talk = addRenderableWidget(new FungalButton(x, y + 142, 96, 20,
        Component.translatable("spore_ai.humanization.conversation"), () -> send(1), false));
    begin = addRenderableWidget(new FungalButton(x + 102, y + 142, 96, 20,
        Component.translatable("spore_ai.humanization.begin"), () -> send(2), true));
    keep = addRenderableWidget(new FungalButton(x, y + 166, 300, 20,
        Component.translatable("spore_ai.humanization.keep"), () -> send(3), false));
    addRenderableWidget(new FungalButton(x + 204, y + 142, 96, 20,
        Component.translatable("gui.done"), this::onClose, false));
    // With no snapshot yet, allowed is false and every action button starts inactive. send(0) then
    // asks the server for the first snapshot.
    updateButtons();
    send(0);
  }

  /**
   * zh_ and en_ languages get literal labels, and every other language gets the translation key.
   * The zh literal is itself read from another translation key.
   */
  private Component unlockedLabel(String key, String zh, String en) {
    String language = Minecraft.getInstance().getLanguageManager().getSelected();
    return language.startsWith("zh_") ? Component.literal(zh)
        : language.startsWith("en_") ? Component.literal(en) : Component.translatable(key);
  }

  private void updateButtons() {
    // Guards calls that come before init has created the buttons.
    if (talk == null) return;
    boolean allowed = snapshot != null && snapshot.allowed();
    // A missing snapshot counts as "LOCKED", which matches none of the stage names below, so every
    // stage flag is false.
    String stage = snapshot == null ? "LOCKED" : snapshot.stage();
    boolean firstGrowth = stage.equals("INITIAL_FORM") || stage.equals("ADAPTING")
        || stage.equals("HUMANIZATION_READY");
    boolean stableUnlocked = stage.equals("HUMANOID") || stage.equals("PRIMAL_FORM");
    // A ritual counts as running either by stage or by positive remaining ticks, so buttons stay
    // locked even if the stage has not updated yet.
    boolean ritualActive = stage.equals("HUMANIZING") || (snapshot != null && snapshot.remainingTicks() > 0);
    talk.active = allowed && firstGrowth && !ritualActive;
    // For example, stage HUMANOID, allowed and 0 remaining ticks makes begin active with the
    // return-to-primal label. talk is inactive because HUMANOID is not a first-growth stage.
    begin.active = allowed && !ritualActive && (stage.equals("HUMANIZATION_READY") || stableUnlocked);
    // keep depends only on the server's allowed flag, including during a ritual.
    keep.active = allowed;
    if (stage.equals("HUMANOID")) {
      begin.setMessage(unlockedLabel("spore_ai.humanization.return_to_primal",
          Component.translatable("spore_ai.text.fac6e47e7aff").getString(), "Return to primal form"));
    } else if (stage.equals("PRIMAL_FORM")) {
      begin.setMessage(unlockedLabel("spore_ai.humanization.restore_humanoid",
          Component.translatable("spore_ai.text.c4ce40374e98").getString(), "Restore humanoid form"));
    } else {
      begin.setMessage(Component.translatable("spore_ai.humanization.begin"));
    }
  }

  @Override public boolean isPauseScreen() { return false; }
  @Override public void tick() {
    // Pre-increment means the first poll after init happens at tick 20.
    if (++ticks % 20 == 0) send(0);
  }

  private Component line(String key, Object... args) {
    return Component.translatable("spore_ai.humanization." + key, args);
  }

  /**
   * PRIMAL_FORM uses the language-dependent label. Every other stage maps to the "stage.<name>"
   * key.
   */
  private Component stageLine(String stage) {
    if (stage.equals("PRIMAL_FORM")) {
      return unlockedLabel("spore_ai.humanization.stage.PRIMAL_FORM",
          Component.translatable("spore_ai.text.ce6c11214e92").getString(), "Unlocked primal form");
    }
    return line("stage." + stage);
  }

  /**
   * Empty so no default background is drawn behind the panel filled in render.
   */
  @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }

  @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    int x = width / 2 - 150;
    int y = Math.max(8, height / 2 - 108);
    // Translucent panel body, then 3-pixel accent strips along the top and bottom edges.
    g.fill(x - 8, y - 6, x + 308, y + 212, 0xE0141712);
    g.fill(x - 8, y - 6, x + 308, y - 3, 0xFF8C3D2E);
    g.fill(x - 8, y + 209, x + 308, y + 212, 0xFF4C542E);
    g.drawCenteredString(font, title, width / 2, y, 0xFFDCA8);
    // Until a snapshot arrives, only the title, the loading line and the inactive buttons are
    // drawn.
    if (snapshot == null) {
      g.drawString(font, line("loading"), x, y + 22, 0xFFFFFF);
      super.render(g, mouseX, mouseY, partialTick);
      return;
    }
    MindHumanizationPayloads.Snapshot s = snapshot;
    g.drawString(font, stageLine(s.stage()), x, y + 20, 0xFFFFFF);
    g.drawString(font, line("communication", s.communication() ? "✓" : "□", s.conversations(), s.requiredConversations()), x, y + 38, 0xFFFFFF);
    g.drawString(font, line("companionship", s.companionship() ? "✓" : "□", (int) s.travel(), (int) s.requiredTravel()), x, y + 54, 0xFFFFFF);
    g.drawString(font, line("crisis", s.crisis() ? "✓" : "□"), x, y + 70, 0xFFFFFF);
    g.drawString(font, line("price", s.cost(), s.seconds()), x, y + 86, 0xFFDCA8);
    // At the ready stage, the generic "status" message is shown as the invitation text. Any other
    // message is used directly as a key suffix.
    String info = s.stage().equals("HUMANIZATION_READY") && s.message().equals("status")
        ? "invitation" : s.message();
    g.drawWordWrap(font, line(info), x, y + 102, 300, 0xCCBBDD);
    // Ticks are converted to whole seconds, rounding up. For example, 21 ticks gives (21+19)/20 =
    // 2, 20 gives 1 and 0 gives 0.
    g.drawString(font, line("timers", (s.waitTicks() + 19) / 20, (s.remainingTicks() + 19) / 20), x, y + 190, 0xAAAAAA);
    super.render(g, mouseX, mouseY, partialTick);
  }

  /**
   * Button drawn with flat fills. primary selects the red-brown palette instead of the green one.
   */
  private static final class FungalButton extends AbstractButton {
    private final Runnable action;
    private final boolean primary;

    private FungalButton(int x, int y, int width, int height, Component label, Runnable action, boolean primary) {
      super(x, y, width, height, label);
      this.action = action;
      this.primary = primary;
    }

    /**
     * The active check also stops the action when onPress is reached on an inactive button.
     */
    @Override public void onPress() { if (active) action.run(); }
    @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
      boolean hover = isHoveredOrFocused() && active;
      // Inactive buttons get a grey fill. Hovering lightens the fill and warms the border, and
      // only while the button is active.
      int background = !active ? 0xAA24251F : hover ? (primary ? 0xEE6E332A : 0xDD555E35) : (primary ? 0xDD4D2922 : 0xCC343923);
      int border = !active ? 0xFF56564B : hover ? 0xFFE0A174 : (primary ? 0xFF9B4E3B : 0xFF747F49);
      // Background first, then the border as four 1-pixel fills: top, bottom, left and right.
      g.fill(getX(), getY(), getX() + width, getY() + height, background);
      g.fill(getX(), getY(), getX() + width, getY() + 1, border);
      g.fill(getX(), getY() + height - 1, getX() + width, getY() + height, border);
      g.fill(getX(), getY(), getX() + 1, getY() + height, border);
      g.fill(getX() + width - 1, getY(), getX() + width, getY() + height, border);
      // The label scrolls within a 4-pixel inset when it is wider than the button.
      renderScrollingString(g, Minecraft.getInstance().font, 4, active ? 0xFFE8DCC2 : 0xFF858578);
    }
    @Override protected void updateWidgetNarration(NarrationElementOutput output) { defaultButtonNarrationText(output); }
  }
}
