// Stand-in for Minecraft's chat Component.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /**
     * getString gives the key, not translated text.
     */
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args, false); }
    static MutableComponent literal(String text) { return new MutableComponent(text, new Object[0], true); }
    static Component empty() { return literal(""); }
}
