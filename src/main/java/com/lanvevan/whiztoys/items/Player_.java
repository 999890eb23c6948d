/*
 * Describes the Player entity to ObjectBox: one Property per field, the entity's id and names, how
 * to read an entity's id, and the factory for PlayerCursor. ObjectBox reads this information
 * through the EntityInfo methods, each of which returns a static constant declared here. Queries
 * can use the Property constants directly.
 */
package com.lanvevan.whiztoys.items;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Player". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Player_ implements EntityInfo<Player> {
    // @formatter:off
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * The first argument is the property's position in __ALL_PROPERTIES and the second is its id
     * in the stored model. They differ here: userId is at position 1 but has id 7, and
     * PlayerCursor sends the second one when writing.
     */
    public static final Property userId = new Property(1, 7, String.class, "userId");
    public static final Property name = new Property(2, 2, String.class, "name");
    public static final Property gender = new Property(3, 3, int.class, "gender");
    public static final Property birthdayYear = new Property(4, 6, int.class, "birthdayYear");
    public static final Property birthdayMonth = new Property(5, 5, int.class, "birthdayMonth");

    /**
     * Order follows each property's first constructor argument, 0 through 5.
     */
    @SuppressWarnings("unchecked") public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        userId,
        name,
        gender,
        birthdayYear,
        birthdayMonth
    };
    public static final Property __ID_PROPERTY = id;
    /**
     * Single shared instance, which PlayerCursor passes to its Cursor superclass.
     */
    public static final Player_ __INSTANCE = new Player_();

    public static final String __DB_NAME = "Player";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "Player";
    public static final Class<Player> __ENTITY_CLASS = Player.class;
    /**
     * Gives ObjectBox a way to create PlayerCursor objects for this entity.
     */
    public static final CursorFactory<Player> __CURSOR_FACTORY = new PlayerCursor.Factory();
    @Internal
    static final PlayerIdGetter __ID_GETTER = new PlayerIdGetter();
    // @formatter:on

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<Player> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Player> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Player> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class PlayerIdGetter implements IdGetter<Player> {
        @Override
        public long getId(Player object) {
            // Reads the ObjectBox id field, not the DynamoDB userId.
            return object.getId();
        }
    }

}
