// Stand-in for Forge's SimpleChannel: every send encodes the message, decodes a fresh copy and hands it to its handler.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Unlike Forge, delivery happens at once on the calling thread with no connection, and each
 * delivered message's class is recorded for sentMessages.
 */
public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final List<Class<?>> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(index)) throw new IllegalArgumentException("Duplicate message id " + index + " on " + name);
        Message<M> message = new Message<>(index, type, encoder, decoder, handler);
        byId.put(index, message);
        byType.put(type, message);
    }

    public int messageCount() { return byId.size(); }

    public List<Class<?>> sentMessages() { return sent; }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = Minecraft.m_91087_().getServerPlayer();
        // With no integrated server player, the message is dropped rather than sent.
        if (sender != null) deliver(message, sender);
    }

    // Only the player the local client plays is connected here.
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer local = Minecraft.m_91087_().getServerPlayer();
        // The copy arrives with a null sender, as client-bound packets do; any other target gets
        // nothing.
        if (local != null && target.getTarget() == local) deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> codec = (Message<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        sent.add(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.id());
        codec.encoder().accept(message, buf);
        Message<Object> received = (Message<Object>) byId.get((int) buf.readByte());
        Object copy = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(copy, () -> context);
    }
}
