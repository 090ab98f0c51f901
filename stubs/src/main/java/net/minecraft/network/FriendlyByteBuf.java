// Stand-in for Minecraft's FriendlyByteBuf.
package net.minecraft.network;

import java.util.*;

/**
 * Queues objects, not bytes.
 */
public class FriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    public void write(Object value) { values.add(value); }
    @SuppressWarnings("unchecked") public <T> T read() { return (T) values.remove(); }
}
