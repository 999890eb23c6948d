/*
 * Holds one tug-game result as a DynamoDB row keyed by "game" and "epoch", using the same table
 * and profile attributes as the other result classes. It records a single step length and
 * whole-number left and right stand times, where the newer tug class keeps per-side step lengths.
 */
package com.lanvevan.whiztoys.api.data

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable

/**
 * This class and DynamoGameTugNewResult write the same names for the attributes they have in
 * common, such as step_frequency and all_steps. Only rows saved through this class carry
 * step_length and the two stand-time attributes.
 */
@DynamoDBTable(tableName = "WhizToys_Anonymous_Game_Result")
data class DynamoGameTugResult(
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

    @field:DynamoDBAttribute(attributeName = "step_length")
    var stepLength: Float,

    @field:DynamoDBAttribute(attributeName = "left_stand_time")
    var leftStandTime: Int,

    @field:DynamoDBAttribute(attributeName = "right_stand_time")
    var rightStandTime: Int,

    @field:DynamoDBAttribute(attributeName = "step_frequency")
    var stepFrequency: Float,

    @field:DynamoDBAttribute(attributeName = "all_steps")
    var allSteps: Int
)
