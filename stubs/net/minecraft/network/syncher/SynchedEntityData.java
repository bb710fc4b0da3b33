// Stand-in for Minecraft's SynchedEntityData: an entity's synched values, numbered for each entity class after those of its superclasses.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public final class SynchedEntityData {
    private static final Map<Class<?>, Integer> DEFINED = new HashMap<>();
    private final Object[] values;

    private SynchedEntityData(Object[] values) {
        this.values = values;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = definedUpTo(owner);
        DEFINED.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int definedUpTo(Class<?> type) {
        Integer count = DEFINED.get(type);
        if (count != null) {
            return count;
        }
        return type == Entity.class ? 0 : definedUpTo(type.getSuperclass());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values[accessor.id()];
    }

    /**
     * Only stores the value, while the game's set also marks the item dirty for sending to clients
     * and calls the entity's onSyncedDataUpdated.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        values[accessor.id()] = accessor.serializer().type().cast(value);
    }

    public static final class Builder {
        private final Object[] values;

        public Builder(Entity entity) {
            values = new Object[definedUpTo(entity.getClass())];
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            values[accessor.id()] = accessor.serializer().type().cast(value);
            return this;
        }

        public SynchedEntityData build() {
            for (int id = 0; id < values.length; id++) {
                if (values[id] == null) {
                    throw new IllegalStateException("Entity data item " + id + " was not defined");
                }
            }
            return new SynchedEntityData(values);
        }
    }
}
