// Stand-in for Forge's RegisterCapabilitiesEvent: posted on the mod bus to register capability types.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        // capabilities are handed out by type name whether registered or not
    }
}
