/*
 * Describes a popup entry; only id is required, and every other field is a nullable string.
 */
package com.obvevo.main.model

data class PopupModel(
    val id:Int,
    val begin:String?,
    val end:String?,
    val frequency:String?,
    val img:String?,
    val title:String?,
    val content:String?,
    val url:String?,
    val button:String?,
    val userType:String?,
    val lessVipDays:String?,
    val status:String?,
)
