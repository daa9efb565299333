/*
 * Starts one game and checks what loading the mod registered: 9 entity types and 12 items under
 * the "thesystem" registry namespace, 8 message types on the network channel, 10 key mappings in
 * the mod's key category, and a "thesystem" node under the server's command root.
 */
package com.talvalia.thesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.talvalia.thesystem.network.NetworkHandler;

import org.junit.jupiter.api.Test;

import net.minecraftforge.registries.ForgeRegistries;

class LoadingTest {

    @Test
    void loadingTheModRegistersItsContent() {
        Game game = new Game(1);

        // Counting only the "thesystem" namespace keeps vanilla entries out of the totals.
        assertEquals(9, ForgeRegistries.ENTITY_TYPES.getValues().stream()
                .filter(t -> ForgeRegistries.ENTITY_TYPES.getKey(t).getNamespace().equals("thesystem")).count());
        assertEquals(12, ForgeRegistries.ITEMS.getValues().stream()
                .filter(i -> ForgeRegistries.ITEMS.getKey(i).getNamespace().equals("thesystem")).count());
        assertEquals(8, NetworkHandler.CHANNEL.messageCount());
        assertEquals(10, game.mc.f_91066_.keyMappings.stream()
                .filter(k -> k.getCategory().equals("key.categories.thesystem")).count());
        assertNotNull(game.server.getCommands().getDispatcher().getRoot().getChild("thesystem"));
    }
}
