// Stand-in for Minecraft 1.21.1 (KeyMapping): plain in-memory version for the spore_ai host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();
    public static final String CATEGORY_MOVEMENT = "key.categories.movement";
    public static final String CATEGORY_MISC = "key.categories.misc";
    public static final String CATEGORY_MULTIPLAYER = "key.categories.multiplayer";
    public static final String CATEGORY_GAMEPLAY = "key.categories.gameplay";
    public static final String CATEGORY_INVENTORY = "key.categories.inventory";
    public static final String CATEGORY_INTERFACE = "key.categories.ui";
    public static final String CATEGORY_CREATIVE = "key.categories.creative";
    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) { this(name, InputConstants.Type.KEYSYM, keyCode, category); }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        this.defaultKey = key;
        this.category = category;
        ALL.put(name, this);
        MAP.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    public static void click(InputConstants.Key key) {
        for (KeyMapping km : MAP.getOrDefault(key, List.of())) km.clickCount++;
    }

    public static void set(InputConstants.Key key, boolean held) {
        for (KeyMapping km : MAP.getOrDefault(key, List.of())) km.setDown(held);
    }

    public static void releaseAll() {
        for (KeyMapping km : ALL.values()) km.release();
    }

    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping km : ALL.values()) MAP.computeIfAbsent(km.key, k -> new ArrayList<>()).add(km);
    }

    // Every mapping created so far, by name (vanilla keeps this map private).
    public static Map<String, KeyMapping> all() { return java.util.Collections.unmodifiableMap(ALL); }

    public boolean isDown() { return isDown; }
    public void setDown(boolean down) { this.isDown = down; }
    public String getCategory() { return category; }
    public String getName() { return name; }
    public InputConstants.Key getKey() { return key; }
    public InputConstants.Key getDefaultKey() { return defaultKey; }
    public boolean isDefault() { return key.equals(defaultKey); }
    public boolean isUnbound() { return key.equals(InputConstants.UNKNOWN); }

    public void setKey(InputConstants.Key key) {
        this.key = key;
        resetMapping();
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    private void release() {
        clickCount = 0;
        setDown(false);
    }

    public boolean matches(int keysym, int scancode) {
        return keysym == InputConstants.UNKNOWN.getValue()
                ? key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scancode
                : key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keysym;
    }

    public boolean matchesMouse(int button) { return key.getType() == InputConstants.Type.MOUSE && key.getValue() == button; }

    public boolean same(KeyMapping other) { return key.equals(other.key); }

    public Component getTranslatedKeyMessage() {
        String n = key.getName();
        String tail = n.substring(n.lastIndexOf('.') + 1);
        return Component.literal(tail.length() == 1 ? tail.toUpperCase(java.util.Locale.ROOT) : tail);
    }

    public String saveString() { return key.getName(); }

    @Override
    public int compareTo(KeyMapping o) {
        return category.equals(o.category) ? I18n.get(name).compareTo(I18n.get(o.name)) : category.compareTo(o.category);
    }

    @Override
    public String toString() { return name + "=" + key.getName(); }
}
