// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.*;

/**
 * Allows mixed element types, unlike Minecraft.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    public CompoundTag getCompound(int index) { return get(index) instanceof CompoundTag tag ? tag : new CompoundTag(); }
}
