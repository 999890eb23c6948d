/* Stand-in for the AWS DynamoDB mapper for Android: a small working replacement of the members this app calls, on aws-android-sdk-ddb; not the library. */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A query's results: the first page is read at once, the next pages when the list is read past them. */
public class PaginatedQueryList<T> extends AbstractList<T> {
    private final DynamoDBMapper mapper;
    private final Class<T> clazz;
    private final AmazonDynamoDB db;
    private final QueryRequest request;
    private final List<T> loaded = new ArrayList<>();
    private boolean done;

    PaginatedQueryList(DynamoDBMapper mapper, Class<T> clazz, AmazonDynamoDB db, QueryRequest request) {
        this.mapper = mapper;
        this.clazz = clazz;
        this.db = db;
        this.request = request;
        nextPage();
    }

    private void nextPage() {
        QueryResult result = db.query(request);
        for (Map<String, AttributeValue> item : result.getItems()) {
            loaded.add(mapper.unmarshall(clazz, item));
        }
        Map<String, AttributeValue> lastKey = result.getLastEvaluatedKey();
        done = lastKey == null || lastKey.isEmpty();
        request.setExclusiveStartKey(lastKey);
    }

    @Override
    public T get(int index) {
        while (index >= loaded.size() && !done) {
            nextPage();
        }
        return loaded.get(index);
    }

    @Override
    public int size() {
        while (!done) {
            nextPage();
        }
        return loaded.size();
    }
}
