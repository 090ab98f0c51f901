// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.*;

public final class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final boolean literal;

    MutableComponent(String text, Object[] args, boolean literal) {
        this.text = text;
        this.args = args;
        this.literal = literal;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // The format is ignored; Minecraft applies it to this component.
        return this;
    }

    public String getKey() { return literal ? null : text; }
    public Object[] getArgs() { return args; }
    @Override public String getString() { return text; }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.text.equals(text) && Arrays.equals(c.args, args) && c.literal == literal;
    }
    @Override public int hashCode() { return text.hashCode(); }
    @Override public String toString() { return args.length == 0 ? text : text + Arrays.toString(args); }
}
