package com.lanvevan.whiztoys.api.data

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable

/**
 * A signed-in user's player's game result, a row of WhizToys_Game_Result under "player" (the
 * player's userId and name, as "userId/name") and epoch. Figures a game has not are null and left
 * out of the row; their names follow the ITRI payload's.
 */
@DynamoDBTable(tableName = "WhizToys_Game_Result")
data class DynamoGameResult(
    @field:DynamoDBHashKey(attributeName = "player")
    var player: String,

    @field:DynamoDBRangeKey(attributeName = "epoch")
    var epoch: Long,

    @field:DynamoDBAttribute(attributeName = "game")
    var game: String,

    @field:DynamoDBAttribute(attributeName = "accuracy")
    var accuracy: Float? = null,

    @field:DynamoDBAttribute(attributeName = "step")
    var step: Int? = null,

    @field:DynamoDBAttribute(attributeName = "spend_time")
    var spendTime: Long? = null,

    @field:DynamoDBAttribute(attributeName = "forward_time")
    var forwardTime: Long? = null,

    @field:DynamoDBAttribute(attributeName = "backward_time")
    var backwardTime: Long? = null,

    @field:DynamoDBAttribute(attributeName = "all_steps")
    var allSteps: Int? = null,

    @field:DynamoDBAttribute(attributeName = "step_frequency")
    var stepFrequency: Float? = null
)
