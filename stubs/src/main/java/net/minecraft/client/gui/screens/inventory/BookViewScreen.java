// Stand-in for Minecraft's BookViewScreen.
package net.minecraft.client.gui.screens.inventory;

import java.util.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.core.component.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.network.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;

public class BookViewScreen extends Screen {
    public final BookAccess bookAccess;

    public BookViewScreen(BookAccess bookAccess) {
        this.bookAccess = bookAccess;
    }

    public record BookAccess(List<Component> pages) {
        public static BookAccess fromItem(ItemStack stack) {
            WrittenBookContent content = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
            // Uses raw written-book pages only; the library also handles filtering, writable
            // books.
            return content == null ? null : new BookAccess(content.pages().stream().map(Filterable::raw).toList());
        }
    }
}
