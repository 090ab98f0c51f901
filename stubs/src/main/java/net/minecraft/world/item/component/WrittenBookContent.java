// Stand-in for Minecraft's WrittenBookContent.
package net.minecraft.world.item.component;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.network.*;

public record WrittenBookContent(Filterable<String> title, String author, int generation, List<Filterable<Component>> pages, boolean resolved) {
}
