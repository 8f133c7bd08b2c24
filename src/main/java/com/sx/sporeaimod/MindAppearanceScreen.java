/*
 * A client screen for choosing which model appearance to use, either as the player's own default
 * (no target) or for one nearby HumanoidMindEntity. The constructor starts with the entity under
 * the crosshair as the target. init lays out a paged, group-filtered model list on the left and a
 * preview panel on the right. Each button action changes fields such as target, candidate, page or
 * mindGroup and then calls rebuildWidgets, which runs init again so that labels and states are
 * rebuilt from those fields. render draws the candidate through the shared preview, using the yaw
 * and zoom set by dragging and scrolling over the panel.
 */
package com.sx.sporeaimod;

import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.EntityHitResult;

public class MindAppearanceScreen extends Screen {
    private final Screen parent;
    /**
     * A single preview instance serves the whole screen; it is closed whenever the candidate,
     * group or model list changes, and when the screen is removed.
     */
    private final NativeYsmMindBridge.Preview preview = new NativeYsmMindBridge.Preview();
    /**
     * When null, selections go through OpenModelClient rather than MindAppearanceSelections for an
     * entity.
     */
    private UUID target;
    private int page;
    private int left;
    private int listWidth;
    private int right;
    private int rightWidth;
    /**
     * A status message shown at the bottom; while it is empty, a default hint is drawn instead.
     */
    private String note = "";
    /**
     * The model that is highlighted and previewed; it becomes the real selection only when the
     * apply button is pressed. Empty means nothing is picked.
     */
    private String candidate = "";
    private boolean mindGroup = true;
    /**
     * rebuildWidgets runs init again, so this flag limits the seeding of the candidate from the
     * current selection to the first layout.
     */
    private boolean first = true;
    private float yaw = 18.0F;
    private float zoom = 1.0F;

    public MindAppearanceScreen(Screen parent) {
        super(Component.translatable("spore_ai.text.500bf4fe3f29"));
        this.parent = parent;
        // A target is taken only if the crosshair is on a HumanoidMindEntity; otherwise the screen
        // starts in the no-target mode.
        if (Minecraft.getInstance().hitResult instanceof EntityHitResult hit
                && hit.getEntity() instanceof HumanoidMindEntity mind) {
            target = mind.getUUID();
        }
    }

    /**
     * Lists minds within 32 blocks of the player's bounding box, sorted by UUID string so that the
     * cycling order stays the same across rebuilds.
     */
    private List<HumanoidMindEntity> targets() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return List.of();
        }
        return mc.level.getEntitiesOfClass(
                HumanoidMindEntity.class,
                mc.player.getBoundingBox().inflate(32.0))
                .stream()
                .sorted(Comparator.comparing(e -> e.getUUID().toString()))
                .toList();
    }

    /**
     * With no target, the player's model counts as selected only while OpenModelClient is enabled;
     * otherwise the result is empty.
     */
    private String selection() {
        return target == null
                ? OpenModelClient.enabled() ? OpenModelClient.selected() : ""
                : MindAppearanceSelections.selected(target);
    }

    private void button(String text, int x, int y, int w, Runnable action) {
        addRenderableWidget(
                Button.builder(
                Component.literal(text),
                b -> action.run()
                ).bounds(x, y, w, 20).build()
        );
    }

    /**
     * Clearing candidate lets init fall back to the first entry of the newly chosen group.
     */
    private void group(boolean value) {
        mindGroup = value;
        page = 0;
        candidate = "";
        preview.close();
        rebuildWidgets();
    }

    @Override
    protected void init() {
        // Total width is capped at 720 with a 12px margin and split into two columns around a 16px
        // gap. Example: width 500 gives total 476, left 12, listWidth 230, right 258 and
        // rightWidth 230.
        int total = Math.min(720, width - 24);
        left = (width - total) / 2;
        listWidth = (total - 16) / 2;
        right = left + listWidth + 16;
        rightWidth = total - listWidth - 16;
        if (first) {
            first = false;
            candidate = selection();
            // A stored selection that is no longer selectable is dropped, and a valid one switches
            // the list to the group it belongs to.
            if (!MindModelGroups.selectable(candidate)) {
                candidate = "";
            }
            if (!candidate.isEmpty()) {
                mindGroup = MindModelGroups.isMind(candidate);
            }
        }
        List<HumanoidMindEntity> nearby = targets();
        // One text is used when there is no target, and another when the target is not among the
        // nearby minds.
        String label = target == null
                ? Component.translatable("spore_ai.text.5c150b3d2c17").getString()
                : nearby.stream()
                .filter(e -> e.getUUID().equals(target))
                .findFirst()
                .map(MindAppearanceSelections::name)
                .orElse(Component.translatable("spore_ai.text.770990003d14").getString());
        button(
                font.plainSubstrByWidth(
                        Component.translatable("spore_ai.text.4d2d25a2888d").getString() + label + "  ›",
                        total - 12
                ),
                left,
                36,
                total,
                () -> {
                    // Cycles through the nearby minds. A null or absent target gives index -1, so
                    // the first mind comes next, and moving on from the last mind returns to null.
                    // Example: with 3 minds and the target at index 2, target becomes null.
                    int index = -1;
                    for (
                            int i = 0;
                            i < nearby.size();
                            i++
                    ) {
                        if (nearby.get(i).getUUID().equals(target)) {
                            index = i;
                        }
                    }
                    target = index + 1 < nearby.size() ? nearby.get(index + 1).getUUID() : null;
                    note = "";
                    rebuildWidgets();
                }
        );
        // The toggle turns the player's model on or off when there is no target. With a target, it
        // clears that mind's choice or copies the player's current OpenModelClient selection to
        // it.
        boolean enabled = !selection().isEmpty();
        button(
                enabled
                        ? Component.translatable("spore_ai.text.2dd5f2b83034").getString()
                        : Component.translatable("spore_ai.text.0d9a2adf4a34").getString(),
                left,
                60,
                listWidth,
                () -> {
                    if (target == null) {
                        OpenModelClient.enabled(!enabled);
                    } else {
                        MindAppearanceSelections.choose(target, enabled ? "" : OpenModelClient.selected());
                    }
                    rebuildWidgets();
                }
        );
        Button inherit = Button.builder(
                Component.translatable("spore_ai.text.9211060bacb9"),
                b -> {
                    MindAppearanceSelections.inherit(target);
                    note = Component.translatable("spore_ai.text.43f42a17b3b1").getString();
                    rebuildWidgets();
                }
        ).bounds(right, 60, rightWidth, 20).build();
        // Inherit only acts on a target mind, so it is disabled in the no-target mode.
        inherit.active = target != null;
        addRenderableWidget(inherit);
        // Width of each button in a side-by-side pair, with a 4px gap; the second button takes the
        // remainder so the pair fills listWidth exactly.
        int half = (listWidth - 4) / 2;
        button(
                (mindGroup ? "● " : "") + Component.translatable("spore_ai.text.f7a552b9fd68").getString(),
                left,
                84,
                half,
                () -> group(true)
        );
        button(
                (!mindGroup ? "● " : "") + Component.translatable("spore_ai.text.f3b10872512e").getString(),
                left + half + 4,
                84,
                listWidth - half - 4,
                () -> group(false)
        );
        List<String> entries = MindModelGroups.filter(OpenModelClient.models(), mindGroup);
        // Rows per page come from the height left after 178px of fixed layout, at 24px a row and
        // at least 1, and pages is a ceiling division. Example: height 370 gives count 8, and 20
        // entries give 3 pages.
        int count = Math.max(1, (height - 178) / 24);
        int pages = Math.max(1, (entries.size() + count - 1) / count);
        // Clamps the page because a reload or a group switch can leave fewer pages than before.
        page = Math.min(page, pages - 1);
        if (candidate.isEmpty() && !entries.isEmpty()) {
            candidate = entries.get(0);
        }
        for (
                int i = page * count;
                i < Math.min(entries.size(), (page + 1) * count);
                i++
        ) {
            String model = entries.get(i);
            // "›" marks the previewed candidate and "✓" marks the applied selection; a single
            // entry can show both marks.
            String name = (model.equals(candidate) ? "› " : "")
                    + (model.equals(selection()) ? "✓ " : "")
                    + MindModelGroups.label(model);
            button(
                    font.plainSubstrByWidth(name, listWidth - 12),
                    left,
                    110 + (i - page * count) * 24,
                    listWidth,
                    () -> {
                        candidate = model;
                        preview.close();
                        note = Component.translatable("spore_ai.text.4089d11ee34a").getString();
                        rebuildWidgets();
                    }
            );
        }
        button(
                Component.translatable("spore_ai.text.aee887434131").getString(),
                left,
                height - 54,
                half,
                () -> {
                    // The preview is closed after a reload so that it does not keep showing the
                    // old model data.
                    OpenModelClient.reload();
                    preview.close();
                    rebuildWidgets();
                }
        );
        button(
                (page + 1) + "/" + pages + "  ›",
                left + half + 4,
                height - 54,
                listWidth - half - 4,
                () -> {
                    // Paging wraps from the last page back to the first.
                    page = (page + 1) % pages;
                    rebuildWidgets();
                }
        );
        Button apply = Button.builder(
                Component.literal(
                        candidate.equals(selection())
                                ? Component.translatable("spore_ai.text.3fc49045ab09").getString()
                                : Component.translatable("spore_ai.text.38d76f80e9ce").getString()
                ),
                b -> {
                    if (target == null) {
                        OpenModelClient.choose(candidate);
                    } else {
                        MindAppearanceSelections.choose(target, candidate);
                    }
                    note = Component.translatable("spore_ai.text.0a848efd2fa8").getString();
                    rebuildWidgets();
                }
        ).bounds(right, height - 54, rightWidth, 20).build();
        apply.active = !candidate.isEmpty();
        addRenderableWidget(apply);
        button(
                Component.translatable("spore_ai.text.34b3cac2a496").getString(),
                left,
                height - 28,
                half,
                () -> {
                    try {
                        // The folder is created before it is opened; any exception only sets a
                        // note and does not close the screen.
                        Files.createDirectories(OpenModelClient.CUSTOM);
                        Util.getPlatform().openPath(OpenModelClient.CUSTOM);
                    } catch (Exception ex) {
                        note = Component.translatable("spore_ai.text.8ed61e57ec3d").getString();
                    }
                }
        );
        button(
                Component.translatable("spore_ai.text.316d799edd5a").getString(),
                left + half + 4,
                height - 28,
                listWidth - half - 4,
                () -> Util.getPlatform().openPath(OpenModelClient.ROOT)
        );
        button(
                Component.translatable("spore_ai.text.c0b3fbff51cc").getString(),
                right,
                height - 28,
                rightWidth,
                this::onClose
        );
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        super.render(g, mx, my, partial);
        // A translucent backdrop for the preview panel, which spans from y 84 to 76px above the
        // bottom.
        g.fill(right, 84, right + rightWidth, height - 76, 0xB018202C);
        g.drawCenteredString(
                font,
                candidate.isEmpty()
                        ? Component.translatable("spore_ai.text.e078060f5244").getString()
                        : font.plainSubstrByWidth(
                        MindModelGroups.label(candidate),
                        rightWidth - 12
                ),
                right + rightWidth / 2,
                90,
                0xFFE8C4D6
        );
        if (!candidate.isEmpty()) {
            // Clips the model to the panel; the finally block turns scissoring off even if the
            // preview throws.
            g.enableScissor(right + 2, 104, right + rightWidth - 2, height - 94);
            String message;
            try {
                // The base scale is half the free height or rightWidth/2.4, whichever is smaller,
                // with a floor of 12, times zoom. Example: height 400 and rightWidth 230 give
                // min(101, 95.8) = 95.8. A non-empty return value is shown as text.
                message = preview.render(
                        g,
                        candidate,
                        right + rightWidth / 2,
                        height - 98,
                        Math.max(
                                12.0F,
                                Math.min(
                                        (height - 198) / 2.0F,
                                        rightWidth / 2.4F
                                )
                        ) * zoom,
                        yaw
                );
            } finally {
                g.disableScissor();
            }
            if (!message.isEmpty()) {
                g.drawCenteredString(
                        font,
                        font.plainSubstrByWidth(message, rightWidth - 10),
                        right + rightWidth / 2,
                        Math.max(
                                120,
                                (height + 70) / 2 - 35
                        ),
                        0xFFBAC8D8
                );
            }
            g.drawCenteredString(
                    font,
                    Component.translatable("spore_ai.text.1ec95dff1bb7").getString(),
                    right + rightWidth / 2,
                    height - 87,
                    0xFF96A6B8
            );
        }
        g.drawCenteredString(font, title, width / 2, 8, 0xFFE8C4D6);
        g.drawCenteredString(
                font,
                Component.translatable("spore_ai.text.b4cb99f40002").getString(),
                width / 2,
                23,
                0xFFAAB8C8
        );
        g.drawCenteredString(
                font,
                font.plainSubstrByWidth(
                        note.isEmpty()
                                ? Component.translatable("spore_ai.text.d2b85751c81b").getString()
                                : note,
                        width - 20
                ),
                width / 2,
                height - 65,
                0xFF98DCA5
        );
    }

    @Override
    public boolean mouseDragged(
            double x,
            double y,
            int button,
            double dx,
            double dy
    ) {
        // The drag area matches the scissor rectangle; only the left button rotates the model, by
        // one degree of yaw per pixel of horizontal drag.
        if (button == 0 && x >= right && x < right + rightWidth && y >= 104 && y < height - 94) {
            yaw += (float) dx;
            return true;
        }
        return super.mouseDragged(x, y, button, dx, dy);
    }

    @Override
    public boolean mouseScrolled(
            double x,
            double y,
            double dx,
            double dy
    ) {
        if (x >= right && x < right + rightWidth && y >= 104 && y < height - 94) {
            // Each scroll step changes zoom by 0.1 within the range 0.3 to 2.5. Example: at 2.45,
            // one step up gives 2.5.
            zoom = Math.max(0.3F, Math.min(2.5F, zoom + (float) dy * 0.1F));
            return true;
        }
        return super.mouseScrolled(x, y, dx, dy);
    }

    @Override
    public void removed() {
        // Closes the preview before the screen is removed.
        preview.close();
        super.removed();
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one instead of closing all screens.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
