// Stand-in for Minecraft's EntityDataAccessor: the id and type of one synched entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
