// Stand-in for Minecraft's ListTag: an NBT list whose elements all share one tag type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();
    private byte elementType;

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public byte getElementType() {
        return tags.isEmpty() ? 0 : elementType;
    }

    @Override
    public int size() {
        return tags.size();
    }

    @Override
    public Tag get(int index) {
        return tags.get(index);
    }

    // Adding a tag of another type than the list's elements throws UnsupportedOperationException.
    @Override
    public void add(int index, Tag tag) {
        checkType(tag, tags.isEmpty());
        tags.add(index, tag);
        elementType = tag.getId();
        modCount++;
    }

    /**
     * Unlike Minecraft, which refuses it, a list holding one tag takes a tag of another type here
     * and is retyped to it.
     */
    @Override
    public Tag set(int index, Tag tag) {
        checkType(tag, tags.size() == 1);
        Tag previous = tags.set(index, tag);
        elementType = tag.getId();
        return previous;
    }

    @Override
    public Tag remove(int index) {
        modCount++;
        return tags.remove(index);
    }

    public String m_128778_(int i) {
        return i >= 0 && i < tags.size() && tags.get(i) instanceof StringTag string ? string.getAsString() : "";
    }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < tags.size() && tags.get(i) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    private void checkType(Tag tag, boolean anyType) {
        Objects.requireNonNull(tag, "Null tag not allowed");
        if (!anyType && tag.getId() != elementType) {
            throw new UnsupportedOperationException(
                    "Trying to add tag of type " + tag.getId() + " to list of " + elementType);
        }
    }

    @Override
    public String getAsString() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
