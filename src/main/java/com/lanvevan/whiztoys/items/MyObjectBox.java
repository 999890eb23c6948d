/*
 * Builds the ObjectBox store configuration for the single Player entity. getModel describes Player
 * and its properties with fixed ids and uids. builder registers Player_ against that model.
 */
package com.lanvevan.whiztoys.items;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Player_.__INSTANCE);

        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last ids record the highest entity, index and relation ids in use; zero index and
        // relation ids mean this model has none.
        modelBuilder.lastEntityId(1, 1862496526130933438L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // ENTITY: Player @Entity
        {
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Player")
                .id(1, 1862496526130933438L).lastPropertyId(7, 7258528669911970843L);

            // PROPERTY: long id @Id
            entityBuilder.property("id", 6 /* Long */)
                .id(1, 582715899972845076L).flags(5);

            // PROPERTY: String userId
            entityBuilder.property("userId", 9 /* String */)
                .id(7, 7258528669911970843L);

            // PROPERTY: String name
            entityBuilder.property("name", 9 /* String */)
                .id(2, 1911066191076776720L);

            // PROPERTY: int gender
            entityBuilder.property("gender", 5 /* Int */)
                .id(3, 3732280897837750477L).flags(4 /* NotNull */);

            // PROPERTY: int birthdayYear
            entityBuilder.property("birthdayYear", 5 /* Int */)
                .id(6, 5275487976196764649L).flags(4 /* NotNull */);

            // PROPERTY: int birthdayMonth
            entityBuilder.property("birthdayMonth", 5 /* Int */)
                .id(5, 632420873873430878L).flags(4 /* NotNull */);

            // Closes the Player entity before modelBuilder.build turns the model into bytes.
            entityBuilder.entityDone();
        }

        return modelBuilder.build();
    }
}
