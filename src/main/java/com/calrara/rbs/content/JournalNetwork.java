package com.calrara.rbs.content;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

final class JournalNetwork {
    private static final String PROTOCOL = "1";
    /**
     * Both sides must report protocol "1" or the connection is refused. Change PROTOCOL whenever
     * the message format changes.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("rbs", "journal"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    static void register() {
        // Message index 0 must be identical on client and server. The message is accepted only in
        // the server-to-client direction.
        CHANNEL.registerMessage(0, OpenJournal.class, OpenJournal::encode, OpenJournal::decode,
                OpenJournal::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    static void open(ServerPlayer player, ItemStack stack) {
        // Sent to this one player only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenJournal(stack.m_41777_()));
    }

    private JournalNetwork() {}

    private record OpenJournal(ItemStack stack) {
        private static void encode(OpenJournal message, FriendlyByteBuf buffer) {
            buffer.m_130055_(message.stack);
        }

        private static OpenJournal decode(FriendlyByteBuf buffer) {
            return new OpenJournal(buffer.m_130267_());
        }

        private static void handle(OpenJournal message, Supplier<NetworkEvent.Context> context) {
            // The handler runs off the main thread, so opening the screen is enqueued.
            // DistExecutor keeps Client from being touched on a dedicated server.
            context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> Client.open(message.stack)));
            context.get().setPacketHandled(true);
        }
    }

    /**
     * Client-only screen classes are referenced only from this nested class, so they load only
     * when the client branch runs.
     */
    private static final class Client {
        private static void open(ItemStack stack) {
            Minecraft.m_91087_().m_91152_(new BookViewScreen(new BookViewScreen.WrittenBookAccess(stack)));
        }
    }
}
