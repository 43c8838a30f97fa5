/*
 * Holds version-check data: newest and current version strings, optional URL, and must.
 */
package com.obvevo.main.model

data class UpdateModel(

    val newestVersion: String,

    val thisVersion: String,

    val newestVersionUpUrl: String?,

    val must: String
)
