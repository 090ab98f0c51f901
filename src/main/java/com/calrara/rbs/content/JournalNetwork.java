/*
 * Sends a copy of an item stack from the server to one player and shows it there in the vanilla
 * book viewer. register wires a server-to-client payload under the rbs:journal id, with encode and
 * decode as its codec and handle as its receiver. open is the server-side entry point that wraps
 * the stack in that payload. On the receiving side, handle passes the stack to the nested Client
 * class, which sets the screen. open relies on register having run during payload handler
 * registration.
 */
package com.calrara.rbs.content;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

final class JournalNetwork {
    /**
     * Version string given to the registrar for this payload.
     */
    private static final String PROTOCOL = "1";
    private static final CustomPacketPayload.Type<OpenJournal> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rbs", "journal"));

    static void register(RegisterPayloadHandlersEvent event) {
        // The id rbs:journal must match on client and server. The message is accepted only in
        // the server-to-client direction.
        event.registrar(PROTOCOL).playToClient(TYPE,
                StreamCodec.ofMember(OpenJournal::encode, OpenJournal::decode), OpenJournal::handle);
    }

    static void open(ServerPlayer player, ItemStack stack) {
        // Copying keeps the payload from sharing the server's stack object, so later changes to
        // the player's item cannot alter the message.
        PacketDistributor.sendToPlayer(player, new OpenJournal(stack.copy()));
    }

    private JournalNetwork() {}

    private record OpenJournal(ItemStack stack) implements CustomPacketPayload {
        @Override
        public Type<OpenJournal> type() {
            return TYPE;
        }

        private static void encode(OpenJournal message, RegistryFriendlyByteBuf buffer) {
            // The optional codec also accepts an empty stack, so an empty stack round-trips
            // instead of failing to encode.
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, message.stack);
        }

        private static OpenJournal decode(RegistryFriendlyByteBuf buffer) {
            return new OpenJournal(ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
        }

        private static void handle(OpenJournal message, IPayloadContext context) {
            // The registrar runs the handler on the main thread, so the screen opens at once.
            // The dist check keeps Client from being touched on a dedicated server.
            if (FMLEnvironment.dist == Dist.CLIENT) Client.open(message.stack);
        }
    }

    /**
     * Keeping the client-only calls in their own class means they are resolved only when
     * Client.open first runs.
     */
    private static final class Client {
        private static void open(ItemStack stack) {
            // This replaces whatever screen the client currently has open.
            Minecraft.getInstance().setScreen(new BookViewScreen(BookViewScreen.BookAccess.fromItem(stack)));
        }
    }
}
