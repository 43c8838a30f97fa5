/*
 * Group record with an int id plus string userId, name, createTime and idx.
 */
package com.obvevo.business_layer.model

data class GroupModel(
    val id: Int,
    val userId: String,
    val name: String,

    val createTime: String,
    val idx: String
)
