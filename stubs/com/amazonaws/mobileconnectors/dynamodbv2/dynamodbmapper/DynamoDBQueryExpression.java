/* Stand-in for the AWS DynamoDB mapper for Android: a small working replacement of the members this app calls, on aws-android-sdk-ddb; not the library. */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

/** A query by hash key: the key is read from the hash key property of hashKeyValues. */
public class DynamoDBQueryExpression<T> {
    T hashKeyValues;
    Boolean scanIndexForward;
    boolean consistentRead = true;

    public DynamoDBQueryExpression<T> withHashKeyValues(T hashKeyValues) {
        this.hashKeyValues = hashKeyValues;
        return this;
    }

    public DynamoDBQueryExpression<T> withScanIndexForward(boolean scanIndexForward) {
        this.scanIndexForward = scanIndexForward;
        return this;
    }

    public DynamoDBQueryExpression<T> withConsistentRead(boolean consistentRead) {
        this.consistentRead = consistentRead;
        return this;
    }
}
