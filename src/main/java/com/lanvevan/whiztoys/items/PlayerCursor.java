/*
 * Writes Player objects into ObjectBox. put reads each field through the getters and hands them,
 * together with their property ids from Player_, to the cursor's collect call. It then stores the
 * id it gets back on the entity. Factory lets ObjectBox build this cursor for a transaction.
 */
package com.lanvevan.whiztoys.items;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class PlayerCursor extends Cursor<Player> {
    /**
     * These property ids come from Player_, so the column numbers sent to the store match the
     * entity model.
     */
    private final static int __ID_userId = Player_.userId.id;
    private final static int __ID_name = Player_.name.id;
    private final static int __ID_gender = Player_.gender.id;
    private final static int __ID_birthdayYear = Player_.birthdayYear.id;
    private final static int __ID_birthdayMonth = Player_.birthdayMonth.id;

    public PlayerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Player_.__INSTANCE, boxStore);
    }

    private static final Player_.PlayerIdGetter ID_GETTER = Player_.__ID_GETTER;

    @Override
    public final long getId(Player entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Player entity) {
        String userId = entity.getUserId();
        // A property id of 0 tells the collect call to skip that slot, so a null userId or name is
        // left out instead of written.
        int __id11 = userId != null ? __ID_userId : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;

        // Unused string and numeric slots are padded with id 0; PUT_FLAG_FIRST | PUT_FLAG_COMPLETE
        // sends the whole entity in this single call.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id11, userId, __id2, name, 0, null, 0, null,
                __ID_gender, entity.getGender(), __ID_birthdayYear, entity.getBirthdayYear(), __ID_birthdayMonth, entity.getBirthdayMonth(),
                0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Writing the assigned id back means a Player put with id 0 receives its new id, and later
        // puts update that same record.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Player> {
        @Override
        public Cursor<Player> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PlayerCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
