// Stand-in for Forge's Capability: a named kind of data an object can carry.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
