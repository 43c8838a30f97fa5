/*
 * One group, whose id is what OptionalGroupAdapter stores in checkList.
 */
package com.obvevo.main.model

data class GroupModel(
    val id:Int,
    val userId:String,
    val name:String,
    val createTime:String,
    val idx:String
)
