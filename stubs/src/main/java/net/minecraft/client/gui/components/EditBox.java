// Stand-in for Minecraft 1.21.1 (EditBox): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.components;
import java.util.function.Consumer;import net.minecraft.client.gui.*;import net.minecraft.client.gui.narration.*;import net.minecraft.network.chat.Component;
public class EditBox extends AbstractWidget {
 private final Font font;
 private String value = "";
 private int maxLength = 32, displayPos, cursorPos, highlightPos, textColor = 0xE0E0E0;
 private boolean isEditable = true;
 private Consumer<String> responder;
 private Component hint;
 public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); this.font = font; }
 public void setResponder(Consumer<String> responder) { this.responder = responder; }
 public String getValue() { return value; }
 public void setHint(Component hint) { this.hint = hint; }
 public void setTextColor(int color) { textColor = color; }
 public void setEditable(boolean editable) { isEditable = editable; }
 public void setVisible(boolean visible) { this.visible = visible; }
 private boolean canConsumeInput() { return visible && isFocused() && isEditable; }
 private int innerWidth() { return width - 8; }
 private void changed() { if (responder != null) responder.accept(value); }
 /**
  * Any text is accepted, while Minecraft first tests it against the box's filter predicate, which
  * this stub does not have.
  */
 public void setValue(String text) {
  if (text == null) return;
  value = text.length() > maxLength ? text.substring(0, maxLength) : text;
  moveCursorTo(value.length(), false);
  if (responder != null) responder.accept(text);
 }
 public void setMaxLength(int length) {
  maxLength = length;
  if (value.length() > length) { value = value.substring(0, length); changed(); }
  setCursorPosition(cursorPos);
 }
 public void insertText(String text) {
  int start = Math.min(cursorPos, highlightPos), end = Math.max(cursorPos, highlightPos), room = maxLength - value.length() + end - start;
  if (room <= 0) return;
  String add = text.replaceAll("[\u00a7\\x00-\\x1f\\x7f]", "");
  if (add.length() > room) add = add.substring(0, room);
  value = new StringBuilder(value).replace(start, end, add).toString();
  moveCursorTo(start + add.length(), false);
  changed();
 }
 private void deleteChars(int num) {
  if (value.isEmpty()) return;
  if (highlightPos != cursorPos) { insertText(""); return; }
  int to = Math.max(0, Math.min(value.length(), cursorPos + num)), a = Math.min(to, cursorPos), b = Math.max(to, cursorPos);
  if (a == b) return;
  value = new StringBuilder(value).delete(a, b).toString();
  moveCursorTo(a, false);
  changed();
 }
 public void moveCursorTo(int pos, boolean select) { setCursorPosition(pos); if (!select) setHighlightPos(cursorPos); }
 public void setCursorPosition(int pos) { cursorPos = Math.max(0, Math.min(value.length(), pos)); scrollTo(cursorPos); }
 public void setHighlightPos(int pos) { highlightPos = Math.max(0, Math.min(value.length(), pos)); scrollTo(highlightPos); }
 private void scrollTo(int pos) {
  displayPos = Math.min(displayPos, value.length());
  if (pos < displayPos) displayPos = pos;
  while (font.width(value.substring(displayPos, pos)) > innerWidth() && displayPos < pos) displayPos++;
 }
 /**
  * Only Backspace, Delete, the arrow keys, Home, End and Ctrl+A are handled, while Minecraft also
  * moves by word with Ctrl and handles Ctrl+C, Ctrl+V and Ctrl+X through the clipboard.
  */
 @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
  if (!canConsumeInput()) return false;
  boolean shift = (modifiers & 1) != 0;
  switch (keyCode) {
   case 259 -> deleteChars(-1);
   case 261 -> deleteChars(1);
   case 262 -> moveCursorTo(cursorPos + 1, shift);
   case 263 -> moveCursorTo(cursorPos - 1, shift);
   case 268 -> moveCursorTo(0, shift);
   case 269 -> moveCursorTo(value.length(), shift);
   default -> {
    if (keyCode != 65 || (modifiers & 2) == 0) return false;
    moveCursorTo(value.length(), false);
    setHighlightPos(0);
   }
  }
  return true;
 }
 @Override public boolean charTyped(char c, int modifiers) {
  if (!canConsumeInput() || c < ' ' || c == 127 || c == '\u00a7') return false;
  insertText(Character.toString(c));
  return true;
 }
 @Override public void onClick(double mouseX, double mouseY) {
  String shown = font.plainSubstrByWidth(value.substring(displayPos), innerWidth());
  moveCursorTo(font.plainSubstrByWidth(shown, (int) Math.floor(mouseX) - getX() - 4).length() + displayPos, false);
 }
 @Override public void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
  int x = getX(), y = getY(), tx = x + 4, ty = y + (height - 8) / 2, color = isEditable ? textColor : 0x707070;
  g.fill(x, y, x + width, y + height, isFocused() ? -1 : 0xFFA0A0A0);
  g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
  String shown = font.plainSubstrByWidth(value.substring(displayPos), innerWidth());
  g.enableScissor(x, y, x + width, y + height);
  g.drawString(font, shown, tx, ty, color);
  if (hint != null && value.isEmpty() && !isFocused()) g.drawString(font, hint, tx, ty, color);
  // The cursor is drawn on every frame, while Minecraft makes it blink while the box has focus.
  if (isFocused()) {
   int cx = tx + font.width(shown.substring(0, Math.max(0, Math.min(shown.length(), cursorPos - displayPos))));
   if (cursorPos < value.length()) g.fill(cx, ty - 1, cx + 1, ty + 10, 0xFFD0D0D0); else g.drawString(font, "_", cx, ty, color);
   if (highlightPos != cursorPos) {
    int hx = tx + font.width(shown.substring(0, Math.max(0, Math.min(shown.length(), highlightPos - displayPos))));
    g.fill(Math.min(cx, hx), ty - 1, Math.max(cx, hx), ty + 9, 0x800000FF);
   }
  }
  g.disableScissor();
 }
 @Override public void updateWidgetNarration(NarrationElementOutput output) { output.add(NarratedElementType.TITLE, Component.translatable("narration.edit_box", value)); }
}
