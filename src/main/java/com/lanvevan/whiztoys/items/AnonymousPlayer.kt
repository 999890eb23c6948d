/*
 * Player described by gender, age and healthy, with an empty name; equality and copy ignore name.
 */
package com.lanvevan.whiztoys.items

data class AnonymousPlayer(var gender: Player.Gender, var age: Int, var healthy: Int) : BasePlayer("")
