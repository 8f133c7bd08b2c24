/*
 * Client-side container screen for a MindGirlMenu. It draws a panelled layout with slot frames, a
 * live 3D model of the menu's entity, stat lines and bag paging text, and it wires buttons that
 * open other screens, toggle armor visibility, change bag pages or ask for a bag upgrade. Page and
 * upgrade presses only send payloads to the server. Results come back through a client-side
 * snapshot keyed by entity UUID, which containerTick polls and compares by identity with the last
 * one seen. containerTick then sets the feedback and highlight countdowns that renderLabels and
 * the upgrade button read, and it dereferences the page and upgrade buttons, so init must have run
 * first.
 */
package com.sx.sporeaimod;

import com.mojang.blaze3d.systems.RenderSystem;
import com.sx.sporeaimod.inventory.MindGirlInventoryCapacity;
import com.sx.sporeaimod.inventory.MindGirlInventoryPayloads;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class MindGirlScreen extends AbstractContainerScreen<MindGirlMenu> {
    /**
     * Horizontal and vertical layout edges, relative to leftPos/topPos, shared by renderBg
     * (panels), init (button placement) and renderEntityModel's centring.
     */
    private static final int PORTRAIT_LEFT = 28;
    private static final int PORTRAIT_RIGHT = 68;
    private static final int INFO_CARD_LEFT = 72;
    private static final int INFO_CARD_RIGHT = 150;
    private static final int INFO_CARD_TOP = 18;
    private static final int INFO_CARD_BOTTOM = 86;
    private static final int ACTION_ROW_Y = 66;
    private static final int ACTION_BUTTON_WIDTH = 35;
    private static final int ACTION_BUTTON_GAP = 4;
    private static final int ACTION_BUTTON_HEIGHT = 17;
    /**
     * Colours are ARGB, with the alpha byte fully opaque so the fills cover the screen behind.
     */
    private static final int MAIN_PANEL_BACKGROUND = 0xFFF3E8DC;
    private static final int HEADER_ACCENT = 0xFF7B4052;
    private static final int TEXT_PRIMARY = 0xFF2F2830;
    private static final int TEXT_SECONDARY = 0xFF76656A;
    private static final int CARD_BACKGROUND = 0xFFE7D5C6;
    private static final int CARD_BORDER = 0xFFB98C85;
    private static final int SLOT_BACKGROUND = 0xFF4A2832;
    private static final int SLOT_INNER = 0xFF24141A;
    private static final int HEADER_TEXT = 0xFFFFF4E8;

    /**
     * Kept as a field so the press handler can relabel this same button after toggling.
     */
    private TransparentButton armorButton;
    private TransparentButton previousPageButton;
    private TransparentButton nextPageButton;
    private TransparentButton upgradeButton;
    /**
     * Compared by reference in containerTick, so any new snapshot object counts as a new server
     * result, even if its contents match the previous one.
     */
    private MindGirlInventoryPayloads.Snapshot lastInventorySnapshot;
    private Component inventoryFeedback = Component.empty();
    /**
     * Countdown in container ticks; the feedback text is drawn only while it is above zero.
     */
    private int feedbackTicks;
    /**
     * Countdown in container ticks that keeps the upgrade button drawn in its hover colours after
     * a successful upgrade.
     */
    private int highlightTicks;
    
    public MindGirlScreen(MindGirlMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // These must be set before init, because the superclass init centres leftPos/topPos using
        // imageWidth and imageHeight.
        this.imageWidth = 176;
        this.imageHeight = 216;
    }

    @Override
    protected void init() {
        super.init();

        Component behaviorName = Component.translatable("gui.spore_ai.mind_girl.behavior");
        // Sits to the right of the armor button in the action row: x = leftPos + 72 + 35 + 4 =
        // leftPos + 111.
        TransparentButton behavior = new TransparentButton(
                this.leftPos + INFO_CARD_LEFT + ACTION_BUTTON_WIDTH + ACTION_BUTTON_GAP,
                this.topPos + ACTION_ROW_Y,
                ACTION_BUTTON_WIDTH,
                ACTION_BUTTON_HEIGHT,
                Component.translatable("gui.spore_ai.mind_girl.behavior.short"),
                () -> {
                    if (menu.getEntity() == null) return;
                    HumanoidMindEntity entity = menu.getEntity();
                    // Passes this screen as the parent along with the entity's current primary
                    // behavior and combat mode, so the behavior screen starts from the present
                    // values.
                    Minecraft.getInstance().setScreen(new MindCrankBehaviorScreen(
                            this, entity.getId(), entity.getUUID(),
                            entity.getPrimaryBehavior(), entity.getCombatMode()
                    ));
                }
        );
        behavior.setTooltip(Tooltip.create(behaviorName.copy()
                .append("\n")
                .append(Component.translatable("gui.spore_ai.mind_girl.behavior.tooltip"))));
        addRenderableWidget(behavior);

        // Small button just outside the info card's right edge, at x = leftPos + 152, level with
        // the card top.
        TransparentButton humanization = new TransparentButton(
                this.leftPos + INFO_CARD_RIGHT + 2,
                this.topPos + INFO_CARD_TOP,
                16,
                14,
                Component.translatable("spore_ai.humanization.short"),
                () -> {
                    if (menu.getEntity() == null || Minecraft.getInstance().player == null) return;
                    int entityId = menu.getEntity().getId();
                    UUID bodyUuid = menu.getEntity().getUUID();
                    // Unlike the behavior and appearance buttons, this closes the open container
                    // before switching, and the new screen gets only the entity id and UUID, not
                    // this screen as a parent.
                    Minecraft.getInstance().player.closeContainer();
                    Minecraft.getInstance().setScreen(new MindHumanizationScreen(entityId, bodyUuid));
                }
        );
        humanization.setTooltip(Tooltip.create(Component.translatable("spore_ai.humanization.title")));
        addRenderableWidget(humanization);
        // Appearance button in the header's top-right corner: x = leftPos + 176 - 18 = leftPos +
        // 158.
        addRenderableWidget(new TransparentButton(leftPos + imageWidth - 18, topPos + 3, 14, 11,
                Component.literal("✿"), () -> Minecraft.getInstance().setScreen(new MindAppearanceScreen(this))));

        // The lambda reads the armorButton field, which is assigned by the time any press can
        // happen.
        this.armorButton = addRenderableWidget(new TransparentButton(
                this.leftPos + INFO_CARD_LEFT,
                this.topPos + ACTION_ROW_Y,
                ACTION_BUTTON_WIDTH,
                ACTION_BUTTON_HEIGHT,
                getArmorComponent(),
                () -> {
                    if (menu.getEntity() == null) return;

                    // Flips the flag locally first so the label and model update at once, then
                    // sends the new value so the server applies the same state.
                    boolean show = !menu.getEntity().isShowArmor();
                    menu.getEntity().setShowArmor(show);
                    armorButton.setMessage(getArmorComponent());

                    PacketDistributor.sendToServer(new Sporeai.ToggleArmorPayload(
                            menu.getEntity().getId(), show));
                }
        ));
        this.armorButton.setTooltip(Tooltip.create(Component.translatable("gui.spore_ai.mind_girl.armor.tooltip")));

        // Both paging buttons pass currentPage ± 1 and leave bounds checking to requestPage;
        // containerTick also disables them at the ends.
        previousPageButton = addRenderableWidget(new TransparentButton(
                leftPos + 60, topPos + 100, 14, 8,
                Component.translatable("gui.spore_ai.mind_girl.bag.previous"),
                () -> requestPage(menu.currentPage() - 1)
        ));
        nextPageButton = addRenderableWidget(new TransparentButton(
                leftPos + 102, topPos + 100, 14, 8,
                Component.translatable("gui.spore_ai.mind_girl.bag.next"),
                () -> requestPage(menu.currentPage() + 1)
        ));
        upgradeButton = addRenderableWidget(new TransparentButton(
                leftPos + 156, topPos + 91, 12, 9,
                Component.translatable("gui.spore_ai.mind_girl.bag.upgrade"),
                this::requestUpgrade
        ));
        // Asks the server for the current page so a snapshot arrives for containerTick to pick up.
        requestInitialInventorySnapshot();
    }

    private void requestInitialInventorySnapshot() {
        if (menu.getEntity() == null) return;
        PacketDistributor.sendToServer(new MindGirlInventoryPayloads.PageRequest(
                menu.containerId,
                menu.getEntity().getId(),
                menu.getEntity().getUUID(),
                menu.currentPage()
        ));
    }

    /**
     * Rejects a missing entity, a request for the page already shown, and out-of-range pages. With
     * 3 unlocked pages and current page 2, a request for 3 is dropped and nothing is sent.
     */
    private void requestPage(int destination) {
        if (menu.getEntity() == null || destination == menu.currentPage()
                || destination < 0 || destination >= menu.unlockedPages()) {
            return;
        }
        if (destination == menu.currentPage() || destination >= menu.unlockedPages()) return;
        PacketDistributor.sendToServer(new MindGirlInventoryPayloads.PageRequest(
                menu.containerId,
                menu.getEntity().getId(),
                menu.getEntity().getUUID(),
                destination
        ));
    }

    /**
     * Sends only while the cursor carries a storage module item, and includes the current unlocked
     * page count alongside the container and entity identity.
     */
    private void requestUpgrade() {
        if (menu.getEntity() == null
                || !menu.getCarried().is(Sporeai.MIND_STORAGE_MODULE.get())) {
            return;
        }
        PacketDistributor.sendToServer(new MindGirlInventoryPayloads.UpgradeRequest(
                menu.containerId,
                menu.getEntity().getId(),
                menu.getEntity().getUUID(),
                menu.unlockedPages()
        ));
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Both countdowns stop at zero instead of going negative.
        if (feedbackTicks > 0) {
            feedbackTicks--;
        }
        if (highlightTicks > 0) {
            highlightTicks--;
        }
        if (menu.getEntity() != null) {
            MindGirlInventoryPayloads.Snapshot snapshot =
                    MindGirlInventoryPayloads.clientSnapshot(menu.getEntity().getUUID());
            // A null snapshot (none received yet) is ignored.
            if (snapshot != null && snapshot != lastInventorySnapshot) {
                lastInventorySnapshot = snapshot;
                // The result key selects the message, e.g. "success" gives
                // "gui.spore_ai.mind_girl.bag.result.success".
                inventoryFeedback = Component.translatable(
                        "gui.spore_ai.mind_girl.bag.result." + snapshot.resultKey());
                // A "page" result sets the countdown to 0, so plain page changes show no message;
                // any other result shows for 60 ticks.
                feedbackTicks = snapshot.resultKey().equals("page") ? 0 : 60;
                // The highlight needs both the success flag and the key "success"; other
                // successful results do not flash the button.
                if (snapshot.success() && snapshot.resultKey().equals("success")) {
                    highlightTicks = 20;
                }
            }
        }
        // With 4 pages unlocked and 4 configured, maximum is true: the upgrade button is disabled
        // and its tooltip switches to the maximum text.
        boolean maximum = menu.unlockedPages() >= menu.configuredMaximumPages();
        previousPageButton.active = menu.currentPage() > 0;
        // Pages are zero-based, e.g. current 0 with 1 unlocked gives 1 < 1, so next is disabled.
        nextPageButton.active = menu.currentPage() + 1 < menu.unlockedPages();
        upgradeButton.active = !maximum
                && menu.getCarried().is(Sporeai.MIND_STORAGE_MODULE.get());
        upgradeButton.setHighlighted(highlightTicks > 0);
        // The tooltip is rebuilt every tick so it follows changes to the unlocked page count.
        upgradeButton.setTooltip(Tooltip.create(Component.translatable(maximum
                ? "gui.spore_ai.mind_girl.bag.maximum.tooltip"
                : "gui.spore_ai.mind_girl.bag.upgrade.tooltip")));
    }

    /**
     * The label names the action the next press performs: "hide" while armor is shown, "show"
     * otherwise.
     */
    private Component getArmorComponent() {
        if (menu.getEntity() == null)
            return Component.empty();
        return Component.translatable(menu.getEntity().isShowArmor()
                ? "gui.spore_ai.mind_girl.armor.hide"
                : "gui.spore_ai.mind_girl.armor.show");
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The dimmed background goes first, then the superclass draws the panel, slots, labels and
        // widgets, and tooltips go last so they sit on top.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // The fills that follow use absolute screen coordinates. The header band spans y 2–15
        // inside a one-pixel outer border, followed by side columns, the portrait and info cards,
        // the bag panel and the player inventory panel.
        guiGraphics.fill(leftPos, topPos, leftPos + this.imageWidth, topPos + this.imageHeight, MAIN_PANEL_BACKGROUND);
        drawBorder(guiGraphics, leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, HEADER_ACCENT);
        guiGraphics.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2, topPos + 15, HEADER_ACCENT);
        fillPanel(guiGraphics, leftPos + 5, topPos + 16, leftPos + 27, topPos + 92, CARD_BACKGROUND);
        fillPanel(guiGraphics, leftPos + PORTRAIT_LEFT, topPos + INFO_CARD_TOP,
                leftPos + PORTRAIT_RIGHT, topPos + INFO_CARD_BOTTOM, CARD_BACKGROUND);
        fillPanel(guiGraphics, leftPos + INFO_CARD_LEFT, topPos + INFO_CARD_TOP,
                leftPos + INFO_CARD_RIGHT, topPos + INFO_CARD_BOTTOM, CARD_BACKGROUND);
        fillPanel(guiGraphics, leftPos + 149, topPos + 16, leftPos + 171, topPos + 92, CARD_BACKGROUND);
        fillPanel(guiGraphics, leftPos + 5, topPos + 99, leftPos + 171, topPos + 128, CARD_BACKGROUND);
        fillPanel(guiGraphics, leftPos + 5, topPos + 136, leftPos + 171, topPos + 215, CARD_BACKGROUND);
        guiGraphics.fill(leftPos + 8, topPos + 92, leftPos + 168, topPos + 93, CARD_BORDER);

        for (Slot slot : menu.slots) {
            // Inactive slots, such as those of pages not shown, get no frame.
            if (!slot.isActive()) {
                continue;
            }
            // Slot coordinates are relative to the panel; the -1 offset fits the 18×18 frame
            // around the 16×16 item area.
            int sx = leftPos + slot.x - 1;
            int sy = topPos + slot.y - 1;
            guiGraphics.fill(sx, sy, sx + 18, sy + 18, SLOT_BACKGROUND);
            // The outer fill becomes a one-pixel rim once the inner square is painted over it.
            guiGraphics.fill(sx + 1, sy + 1, sx + 17, sy + 17, SLOT_INNER);
        }

        if (this.menu.getEntity() != null) {
            // Centred in the portrait card at x = leftPos + (28 + 68) / 2 = leftPos + 48, with the
            // feet at topPos + 82.
            this.renderEntityModel(guiGraphics,
                    this.leftPos + (PORTRAIT_LEFT + PORTRAIT_RIGHT) / 2,
                    this.topPos + INFO_CARD_BOTTOM - 4,
                    25, mouseX, mouseY, menu.getEntity());
        }

    }

    /**
     * Draws a filled rectangle, then outlines it in the card border colour.
     */
    private static void fillPanel(GuiGraphics graphics, int left, int top, int right, int bottom, int color) {
        graphics.fill(left, top, right, bottom, color);
        drawBorder(graphics, left, top, right, bottom, CARD_BORDER);
    }

    /**
     * All four lines lie inside the rectangle, one pixel thick, so the outline never grows past
     * left/top/right/bottom.
     */
    private static void drawBorder(GuiGraphics graphics, int left, int top, int right, int bottom, int color) {
        graphics.fill(left, top, right, top + 1, color);
        graphics.fill(left, bottom - 1, right, bottom, color);
        graphics.fill(left, top, left + 1, bottom, color);
        graphics.fill(right - 1, top, right, bottom, color);
    }

    /**
     * Turns the model toward the mouse. The mouse offset is mapped through atan into a bounded
     * angle, the entity's rotation fields are swapped in, the entity is drawn and then the fields
     * are restored. Restoring matters because the live entity object is rendered directly, and its
     * real rotation would otherwise stay altered. A mouse level with x gives yaw 0, so the body
     * faces straight out at 180 degrees.
     */
    private void renderEntityModel(GuiGraphics guiGraphics, int x, int y, int scale,
                                    float mouseX, float mouseY, LivingEntity entity) {
        float yawAngle = (float)Math.atan((x - mouseX) / 40.0F);
        // The vertical reference sits 50 pixels above the feet, roughly at the model's upper body,
        // so pitch is measured from there.
        float pitchAngle = (float)Math.atan((y - 50 - mouseY) / 40.0F);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 50.0D);
        // The negative z scale combined with the half-turn about Z orients the model upright and
        // facing the viewer in GUI space.
        guiGraphics.pose().scale(scale, scale, -scale);
        Quaternionf pose = new Quaternionf().rotateZ(Mth.PI);
        Quaternionf cameraOrientation = new Quaternionf().rotateX(pitchAngle * 20.0F * Mth.DEG_TO_RAD);
        pose.mul(cameraOrientation);

        guiGraphics.pose().mulPose(pose);
        // Saves every rotation field that is overwritten below; the block after popPose puts them
        // back.
        float yBodyRot = entity.yBodyRot;
        float yRot = entity.getYRot();
        float xRot = entity.getXRot();
        float yHeadRotO = entity.yHeadRotO;
        float yHeadRot = entity.yHeadRot;
        entity.yBodyRot = 180.0F + yawAngle * 20.0F;
        entity.setYRot(180.0F + yawAngle * 40.0F);
        entity.setXRot(-pitchAngle * 20.0F);
        entity.yHeadRot = entity.getYRot();
        entity.yHeadRotO = entity.getYRot();
        RenderSystem.setShaderLights(new Vector3f(1.0F, 1.0F, -1.0F).normalize(), new Vector3f(-1.0F, -1.0F, 1.0F).normalize());
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        // Conjugating gives the inverse of the pitch rotation, which the dispatcher then uses as
        // the camera orientation for this draw.
        cameraOrientation.conjugate();
        dispatcher.overrideCameraOrientation(cameraOrientation);
        // Shadows are turned off only for this draw and turned back on right after.
        dispatcher.setRenderShadow(false);
        MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
        dispatcher.render(entity, 0.0D, 0.0D, 0.0D, 0.0F, 1.0F, guiGraphics.pose(), bufferSource, LightTexture.FULL_BRIGHT);
        // Flushes the batched geometry while the pushed pose and the lights set here still apply.
        bufferSource.endBatch();

        dispatcher.setRenderShadow(true);
        guiGraphics.pose().popPose();
        // Restores the standard GUI 3D lighting so later item rendering is not lit by the lights
        // set above.
        RenderSystem.setupGui3DDiffuseLighting(new Vector3f(0.2F, 1.0F, -0.7F).normalize(), new Vector3f(-0.2F, 1.0F, 0.7F).normalize());
        entity.yBodyRot = yBodyRot;
        entity.setYRot(yRot);
        entity.setXRot(xRot);
        entity.yHeadRotO = yHeadRotO;
        entity.yHeadRot = yHeadRot;
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Label coordinates are relative to the panel's top-left corner.
        guiGraphics.drawCenteredString(font, title, imageWidth / 2, 5, HEADER_TEXT);
        if (menu.getEntity() != null) {
            float hp = menu.getEntity().getHealth();
            float maxHp = menu.getEntity().getMaxHealth();
            int armor = menu.getEntity().getArmorValue();
            guiGraphics.drawString(font, Component.translatable("gui.spore_ai.mind_girl.health",
                    (int)Math.ceil(hp), (int)Math.ceil(maxHp)), 76, 23, TEXT_PRIMARY, false);
            guiGraphics.drawString(font, Component.translatable("gui.spore_ai.mind_girl.armor", armor),
                    76, 35, TEXT_PRIMARY, false);
            // Affection comes from a static client-side value, not from the entity. Locale.ROOT
            // keeps the decimal separator a dot, with one decimal place.
            guiGraphics.drawString(font, Component.translatable("gui.spore_ai.mind_girl.affection",
                    String.format(Locale.ROOT, "%.1f", SporeaiClient.ClientData.affection)),
                    76, 47, TEXT_PRIMARY, false);
            // 检查盔甲栏中是否有命名空间为 spore 的装甲
            boolean hasSporeArmor = false;
            // Scans the armor slots and stops at the first item whose registry namespace is
            // "spore".
            for (ItemStack armorStack : menu.getEntity().getArmorSlots()) {
                if (!armorStack.isEmpty()) {
                    String namespace = BuiltInRegistries.ITEM
                            .getKey(armorStack.getItem()).getNamespace();
                    if (namespace.equals("spore")) {
                        hasSporeArmor = true;
                        break;
                    }
                }
            }
            if (hasSporeArmor) {
                guiGraphics.drawString(font, Component.translatable("gui.spore_ai.mind_girl.armor.fused"),
                        76, 56, HEADER_ACCENT, false);
            }
        }
        Component bag = Component.translatable("gui.spore_ai.mind_girl.bag");
        guiGraphics.drawString(font, bag, 8, 93, TEXT_SECONDARY, false);
        // Capacity is shown in slots, as pages × PAGE_SIZE, both for what is unlocked and for the
        // configured maximum.
        guiGraphics.drawString(font, Component.translatable("gui.spore_ai.mind_girl.bag.capacity",
                menu.unlockedPages() * MindGirlInventoryCapacity.PAGE_SIZE, menu.configuredMaximumPages() * MindGirlInventoryCapacity.PAGE_SIZE),
                12 + font.width(bag), 93, TEXT_SECONDARY, false);
        // The page index is zero-based, so it is shown plus one.
        guiGraphics.drawCenteredString(font, Component.translatable(
                        "gui.spore_ai.mind_girl.bag.page",
                        menu.currentPage() + 1,
                        menu.unlockedPages()),
                imageWidth / 2, 100, TEXT_PRIMARY);
        guiGraphics.drawString(font, playerInventoryTitle, 8, 129, TEXT_SECONDARY, false);
        // Right-aligned on the player inventory title row, and shown only while the countdown
        // runs.
        if (feedbackTicks > 0) {
            guiGraphics.drawString(font, inventoryFeedback,
                    imageWidth - 8 - font.width(inventoryFeedback), 129, HEADER_ACCENT, false);
        }
    }

    /**
     * Flat button with a one-pixel outline that runs the given Runnable when pressed.
     */
    private static class TransparentButton extends AbstractButton {
        private final Runnable onPress;
        private boolean highlighted;

        public TransparentButton(int x, int y, int w, int h, Component text, Runnable onPress) {
            super(x, y, w, h, text);
            this.onPress = onPress;
        }

        @Override
        public void onPress() {
            this.onPress.run();
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        @Override
        protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // A highlighted button uses the same colours as a hovered or focused one.
            int bgColor = this.isHoveredOrFocused() || highlighted ? 0xFFF0DDD0 : 0xFFE0C9BB;
            int outlineColor = this.isHoveredOrFocused() || highlighted ? HEADER_ACCENT : CARD_BORDER;

            guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, bgColor);
            guiGraphics.fill(getX(), getY(), getX() + width, getY() + 1, outlineColor);                     // 上
            guiGraphics.fill(getX(), getY() + height - 1, getX() + width, getY() + height, outlineColor);   // 下
            guiGraphics.fill(getX(), getY(), getX() + 1, getY() + height, outlineColor);                    // 左
            guiGraphics.fill(getX() + width - 1, getY(), getX() + width, getY() + height, outlineColor);   // 右

            // Disabled buttons keep their frame but show grey text.
            int textColor = this.active ? TEXT_PRIMARY : 0xFF9A8A8F;
            // The label scrolls if it is wider than the button less a 4-pixel margin.
            this.renderScrollingString(guiGraphics, Minecraft.getInstance().font, 4, textColor);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }
    }


}
