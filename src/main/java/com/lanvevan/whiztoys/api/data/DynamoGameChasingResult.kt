/*
 * Holds one chasing-game result as a row for the AWS mobile DynamoDBMapper, which reads the field
 * annotations to bind each property to an attribute name. "game" is the partition key and "epoch"
 * the sort key, and the class carries no logic of its own.
 */
package com.lanvevan.whiztoys.api.data

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable

/**
 * This table name is shared with the tug result classes, so items from every game sit in one table
 * and are told apart only by the game key value.
 */
@DynamoDBTable(tableName = "WhizToys_Anonymous_Game_Result")
data class DynamoGameChasingResult(
    @field:DynamoDBHashKey(attributeName = "game")
    var game: String,

    @field:DynamoDBRangeKey(attributeName = "epoch")
    var epoch: Long,

    @field:DynamoDBAttribute(attributeName = "ttl_epoch")
    var ttlEpoch: Long,

    @field:DynamoDBAttribute(attributeName = "gender")
    var gender: Int,

    @field:DynamoDBAttribute(attributeName = "age")
    var age: Int,

    @field:DynamoDBAttribute(attributeName = "healthy_level")
    var healthy: Int,

    @field:DynamoDBAttribute(attributeName = "accuracy")
    var accuracy: Float,

    @field:DynamoDBAttribute(attributeName = "all_steps")
    var allSteps: Int
)
