// Stand-in for Minecraft's AttributeInstance: an entity's value of one attribute (no modifiers).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public void m_22100_(double value) { baseValue = value; }
    public double m_22115_() { return baseValue; }
    /**
     * Returns the base unclamped; Minecraft's clamps it to the attribute's range.
     */
    public double getValue() { return baseValue; }
}
