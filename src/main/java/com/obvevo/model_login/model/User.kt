/*
 * Holds one user account as an immutable value whose fields are all plain strings, so equality,
 * hashing and copies come from the generated data-class members.
 */
package com.obvevo.model_login.model

/**
 * All 34 properties are non-null Strings with no defaults, so every one must be supplied when
 * constructing; times, age and flags stay unparsed text.
 */
data class User(
    val id: String,
    val portrait: String,
    val phone: String,
    val email: String,
    val nickName: String,
    val birthday: String,
    val desc: String,
    val type: String,
    val status: String,
    val createTime: String,
    val updateTime: String,
    val openId: String,
    val gzhOpenId: String,
    val unionId: String,
    val gender: String,
    val age: String,
    val realName: String,
    val vipTime: String,
    val inviteCode: String,
    val inviteUser: String,
    val inviteUrl: String,
    val newInviteUrl: String,
    val subscribe: String,
    val change: String,
    val weeklyChange: String,
    val dailyChange: String,
    val newType: String,
    val requestFrom: String,
    val huabaoUID: String,
    val hasHuabaoFirstTime: String,
    val lastLoginTime: String,
    val badgeFault: String,
    val badges: String,
    val jiGuangRegistrationId: String
)
