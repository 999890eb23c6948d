/* Stand-in for the AWS DynamoDB mapper for Android: a small working replacement of the members this app calls, on aws-android-sdk-ddb; not the library. */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps objects of a @DynamoDBTable class to items: every property with a getter (getX / isX) and
 * a setter, with its annotations on the getter or on the field of the same name, unless
 * @DynamoDBIgnore. Strings are S, numbers and booleans (1 / 0) N, byte arrays B; null values are
 * left out.
 */
public class DynamoDBMapper {
    private final AmazonDynamoDB db;

    DynamoDBMapper(AmazonDynamoDB db) {
        this.db = db;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Writes the object as a whole item, replacing any item with the same key. */
    public void save(Object object) {
        Map<String, AttributeValue> item = new HashMap<>();
        for (Attr attr : attrs(object.getClass())) {
            AttributeValue value = toAttributeValue(attr.get(object));
            if (value != null) {
                item.put(attr.name, value);
            }
        }
        // This always writes with PutItem, so attributes the class does not model are dropped from
        // the stored item. The AWS mapper's default UPDATE save behaviour sends an UpdateItem
        // instead: it sets the non-null properties, removes the null ones and keeps the rest.
        db.putItem(new PutItemRequest().withTableName(tableName(object.getClass())).withItem(item));
    }

    /** Reads the items whose hash key equals that of the expression's hashKeyValues. */
    public <T> PaginatedQueryList<T> query(Class<T> clazz, DynamoDBQueryExpression<T> queryExpression) {
        Attr hashKey = null;
        for (Attr attr : attrs(clazz)) {
            if (attr.hashKey) {
                hashKey = attr;
            }
        }
        if (hashKey == null) {
            throw new IllegalArgumentException(clazz + " has no @DynamoDBHashKey");
        }
        // Only the hash key equality condition is sent. The AWS mapper can also send range key
        // conditions, an index name and a query filter taken from the expression.
        Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                .withAttributeValueList(toAttributeValue(hashKey.get(queryExpression.hashKeyValues)));
        QueryRequest request = new QueryRequest().withTableName(tableName(clazz))
                .withKeyConditions(Collections.singletonMap(hashKey.name, condition))
                .withScanIndexForward(queryExpression.scanIndexForward)
                .withConsistentRead(queryExpression.consistentRead);
        return new PaginatedQueryList<>(this, clazz, db, request);
    }

    /** Makes an object with the no-argument constructor and fills it through the setters. */
    <T> T unmarshall(Class<T> clazz, Map<String, AttributeValue> item) {
        try {
            T object = clazz.getDeclaredConstructor().newInstance();
            for (Attr attr : attrs(clazz)) {
                AttributeValue value = item.get(attr.name);
                if (value != null) {
                    attr.setter.invoke(object, fromAttributeValue(value, attr.setter.getParameterTypes()[0]));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not make " + clazz.getName(), e);
        }
    }

    private static String tableName(Class<?> clazz) {
        DynamoDBTable table = clazz.getAnnotation(DynamoDBTable.class);
        if (table == null) {
            throw new IllegalArgumentException(clazz + " is not annotated with @DynamoDBTable");
        }
        return table.tableName();
    }

    private static List<Attr> attrs(Class<?> clazz) {
        List<Attr> attrs = new ArrayList<>();
        for (Method getter : clazz.getMethods()) {
            String name = getter.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || getter.getParameterTypes().length > 0
                    || Modifier.isStatic(getter.getModifiers()) || getter.isBridge()
                    || getter.getReturnType() == void.class || name.equals("getClass")) {
                continue;
            }
            String suffix = name.substring(prefix);
            String property = Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
            Field field = field(clazz, property);
            Method setter;
            try {
                setter = clazz.getMethod("set" + suffix, getter.getReturnType());
            } catch (NoSuchMethodException e) {
                continue;
            }
            if (annotation(getter, field, DynamoDBIgnore.class) != null) {
                continue;
            }
            DynamoDBHashKey hash = annotation(getter, field, DynamoDBHashKey.class);
            DynamoDBRangeKey range = annotation(getter, field, DynamoDBRangeKey.class);
            DynamoDBAttribute attribute = annotation(getter, field, DynamoDBAttribute.class);
            String attributeName = hash != null ? hash.attributeName() : range != null ? range.attributeName()
                    : attribute != null ? attribute.attributeName() : "";
            attrs.add(new Attr(attributeName.isEmpty() ? property : attributeName, getter, setter, hash != null));
        }
        return attrs;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static <A extends Annotation> A annotation(Method getter, Field field, Class<A> type) {
        A a = getter.getAnnotation(type);
        return a != null || field == null ? a : field.getAnnotation(type);
    }

    private static AttributeValue toAttributeValue(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof String) {
            return new AttributeValue().withS((String) value);
        } else if (value instanceof Number) {
            return new AttributeValue().withN(value.toString());
        } else if (value instanceof Boolean) {
            return new AttributeValue().withN((Boolean) value ? "1" : "0");
        } else if (value instanceof byte[]) {
            return new AttributeValue().withB(ByteBuffer.wrap((byte[]) value));
        }
        // Any value other than a string, number, boolean or byte array throws here. The AWS mapper
        // also maps sets, such as a Set<String> to SS or a set of numbers to NS, as well as dates.
        throw new IllegalArgumentException("Cannot map " + value.getClass());
    }

    private static Object fromAttributeValue(AttributeValue value, Class<?> type) {
        if (type == String.class) return value.getS();
        if (type == byte[].class) {
            ByteBuffer b = value.getB().duplicate();
            byte[] bytes = new byte[b.remaining()];
            b.get(bytes);
            return bytes;
        }
        String n = value.getN();
        if (type == int.class || type == Integer.class) return Integer.valueOf(n);
        if (type == long.class || type == Long.class) return Long.valueOf(n);
        if (type == float.class || type == Float.class) return Float.valueOf(n);
        if (type == double.class || type == Double.class) return Double.valueOf(n);
        if (type == short.class || type == Short.class) return Short.valueOf(n);
        if (type == byte.class || type == Byte.class) return Byte.valueOf(n);
        if (type == boolean.class || type == Boolean.class) return !"0".equals(n);
        // Reading into a Set, Date or other unlisted type throws here, where the AWS mapper
        // converts it.
        throw new IllegalArgumentException("Cannot map " + type);
    }

    private static final class Attr {
        final String name;
        final Method getter;
        final Method setter;
        final boolean hashKey;

        Attr(String name, Method getter, Method setter, boolean hashKey) {
            this.name = name;
            this.getter = getter;
            this.setter = setter;
            this.hashKey = hashKey;
        }

        Object get(Object object) {
            try {
                return getter.invoke(object);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not read " + getter, e);
            }
        }
    }

    public static class Builder {
        private AmazonDynamoDB dynamoDBClient;

        public Builder dynamoDBClient(AmazonDynamoDB dynamoDBClient) {
            this.dynamoDBClient = dynamoDBClient;
            return this;
        }

        public DynamoDBMapper build() {
            return new DynamoDBMapper(dynamoDBClient);
        }
    }
}
