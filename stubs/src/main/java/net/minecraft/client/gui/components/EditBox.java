// Stand-in for Minecraft 1.21.1 (EditBox): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean isEditable = true;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;
    private String suggestion;
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { this(font, x, y, width, height, null, message); }

    public EditBox(Font font, int x, int y, int width, int height, EditBox editBox, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (editBox != null) setValue(editBox.getValue());
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        setHighlightPos(cursorPos);
        onValueChange(text);
    }

    public String getHighlighted() {
        return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos));
    }

    private static String filterText(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) if (c != '\u00a7' && c >= ' ' && c != 127) sb.append(c);
        return sb.toString();
    }

    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        if (room <= 0) return;
        String add = filterText(text);
        if (add.length() > room) add = add.substring(0, room);
        String next = new StringBuilder(value).replace(start, end, add).toString();
        if (!filter.test(next)) return;
        value = next;
        setCursorPosition(start + add.length());
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    private void onValueChange(String text) {
        if (responder != null) responder.accept(text);
    }

    public void deleteChars(int num) {
        if (value.isEmpty()) return;
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int to = Math.max(0, Math.min(value.length(), cursorPos + num));
        int a = Math.min(to, cursorPos), b = Math.max(to, cursorPos);
        if (a == b) return;
        String next = new StringBuilder(value).delete(a, b).toString();
        if (!filter.test(next)) return;
        value = next;
        moveCursorTo(a, false);
        onValueChange(value);
    }

    public void deleteText(int num) { deleteChars(num); }

    public void moveCursor(int delta, boolean select) { moveCursorTo(cursorPos + delta, select); }

    public void moveCursorTo(int pos, boolean select) {
        setCursorPosition(pos);
        if (!select) setHighlightPos(cursorPos);
    }

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        scrollTo(cursorPos);
    }

    public void moveCursorToStart(boolean select) { moveCursorTo(0, select); }
    public void moveCursorToEnd(boolean select) { moveCursorTo(value.length(), select); }
    public int getCursorPosition() { return cursorPos; }

    public void setHighlightPos(int pos) {
        highlightPos = Math.max(0, Math.min(value.length(), pos));
        scrollTo(highlightPos);
    }

    private void scrollTo(int pos) {
        if (displayPos > value.length()) displayPos = value.length();
        int w = getInnerWidth();
        if (pos < displayPos) displayPos = pos;
        while (font.width(value.substring(displayPos, pos)) > w && displayPos < pos) displayPos++;
        displayPos = Math.max(0, Math.min(displayPos, value.length()));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        boolean shift = (modifiers & 1) != 0;
        switch (keyCode) {
            case 259 -> { if (isEditable) deleteChars(-1); }
            case 261 -> { if (isEditable) deleteChars(1); }
            case 262 -> moveCursor(1, shift);
            case 263 -> moveCursor(-1, shift);
            case 268 -> moveCursorToStart(shift);
            case 269 -> moveCursorToEnd(shift);
            default -> {
                if (keyCode == 65 && (modifiers & 2) != 0) {
                    moveCursorToEnd(false);
                    setHighlightPos(0);
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    public boolean canConsumeInput() { return isVisible() && isFocused() && isEditable(); }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        if (codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') return false;
        if (isEditable) insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        int i = (int) Math.floor(mouseX) - getX() - (bordered ? 4 : 0);
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        moveCursorTo(font.plainSubstrByWidth(shown, i).length() + displayPos, false);
    }

    @Override
    public void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!isVisible()) return;
        if (bordered) {
            g.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
        }
        int color = isEditable ? textColor : textColorUneditable;
        int tx = bordered ? getX() + 4 : getX();
        int ty = bordered ? getY() + (height - 8) / 2 : getY();
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        g.enableScissor(getX(), getY(), getX() + width, getY() + height);
        int end = g.drawString(font, shown, tx, ty, color);
        if (hint != null && value.isEmpty() && !isFocused()) g.drawString(font, hint, tx, ty, color);
        if (suggestion != null && cursorPos == value.length()) g.drawString(font, suggestion, end - 1, ty, 0xFF808080);
        if (isFocused()) {
            int rel = Math.max(0, Math.min(shown.length(), cursorPos - displayPos));
            int cx = tx + font.width(shown.substring(0, rel));
            if (cursorPos < value.length()) g.fill(cx, ty - 1, cx + 1, ty + 1 + 9, 0xFFD0D0D0);
            else g.drawString(font, "_", cx, ty, color);
            if (highlightPos != cursorPos) {
                int hrel = Math.max(0, Math.min(shown.length(), highlightPos - displayPos));
                int hx = tx + font.width(shown.substring(0, hrel));
                g.fill(Math.min(cx, hx), ty - 1, Math.max(cx, hx), ty + 9, 0x800000FF);
            }
        }
        g.disableScissor();
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
        setCursorPosition(cursorPos);
    }

    public int getMaxLength() { return maxLength; }
    public boolean isBordered() { return bordered; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public void setTextColor(int color) { this.textColor = color; }
    public void setTextColorUneditable(int color) { this.textColorUneditable = color; }
    public boolean isEditable() { return isEditable; }
    public void setEditable(boolean editable) { this.isEditable = editable; }
    public int getInnerWidth() { return bordered ? width - 8 : width; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setSuggestion(String suggestion) { this.suggestion = suggestion; }
    public void setHint(Component hint) { this.hint = hint; }
    public Component getHint() { return hint; }
    public int getScreenX(int charNum) { return charNum > value.length() ? getX() : getX() + font.width(value.substring(0, charNum)); }

    @Override
    public void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, Component.translatable("narration.edit_box", getValue()));
    }
}
