/*
 * Holds one result of the newer tug game as a DynamoDB row, mapped like the other result classes
 * through field annotations with "game" as partition key and "epoch" as sort key. Beyond the
 * shared profile attributes it stores time, separate left and right step lengths, step frequency
 * and total steps.
 */
package com.lanvevan.whiztoys.api.data

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable

/**
 * Two saves whose game and epoch values match address the same item, so epoch has to differ
 * between results of one game for both to be kept.
 */
@DynamoDBTable(tableName = "WhizToys_Anonymous_Game_Result")
data class DynamoGameTugNewResult(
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

    @field:DynamoDBAttribute(attributeName = "time")
    var time: Int,

    @field:DynamoDBAttribute(attributeName = "left_step_len")
    var leftStepLen: Float,

    @field:DynamoDBAttribute(attributeName = "right_step_len")
    var rightStepLen: Float,

    @field:DynamoDBAttribute(attributeName = "step_frequency")
    var stepFrequency: Float,

    @field:DynamoDBAttribute(attributeName = "all_steps")
    var allSteps: Int
)
