/*
 * Defines the Room table for one user profile record, where every profile field is a nullable
 * string column and an integer uid serves as the primary key.
 */
package com.obvevo.business_layer.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UserInfo(
    @ColumnInfo val id: String?,
    @ColumnInfo val portrait: String?,
    @ColumnInfo val phone: String?,
    @ColumnInfo val email: String?,
    @ColumnInfo val nickName: String?,
    @ColumnInfo val birthday: String?,
    @ColumnInfo val desc: String?,
    @ColumnInfo val type: String?,
    @ColumnInfo val status: String?,
    @ColumnInfo val createTime: String?,
    @ColumnInfo val updateTime: String?,
    @ColumnInfo val openId: String?,
    @ColumnInfo val gzhOpenId: String?,
    @ColumnInfo val unionId: String?,
    @ColumnInfo val gender: String?,
    @ColumnInfo val age: String?,
    @ColumnInfo val realName: String?,
    @ColumnInfo val vipTime: String?,
    @ColumnInfo val inviteCode: String?,
    @ColumnInfo val inviteUser: String?,
    @ColumnInfo val inviteUrl: String?,
    @ColumnInfo val newInviteUrl: String?,

    @ColumnInfo val change: String?,
    @ColumnInfo val weeklyChange: String?,
    @ColumnInfo val dailyChange: String?,
    @ColumnInfo val newType: String?,
    @ColumnInfo val huabaoUID: String?,
    @ColumnInfo val badgeFault: String?,
    @PrimaryKey
    var uid:Int =0
){
    /**
     * Empty, so members can only come from companion extensions declared elsewhere.
     */
    companion object
}
