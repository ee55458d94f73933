// Stands in for the game's ItemStack: a count of one item.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    /**
     * Writes every stack as an id and a required count, EMPTY too, whereas the game's
     * OPTIONAL_CODEC writes an empty stack as an empty map.
     */
    public static final Codec<ItemStack> OPTIONAL_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("id").forGetter(stack -> stack.item().id()),
            Codec.INT.fieldOf("count").forGetter(ItemStack::count)
    ).apply(instance, (id, count) -> new ItemStack(new Item(id), count)));

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public Item item() {
        return item;
    }

    public int count() {
        return count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack copy() {
        return new ItemStack(item, count);
    }

    public boolean isEmpty() {
        return count <= 0 || item.equals(Items.AIR);
    }

    @Override
    public String toString() {
        return count + " " + item.id();
    }
}
