package com.obvevo.business_layer.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Without a tableName, Room names the table after the class.
 */
@Entity
data class Message(
    @ColumnInfo
    val openUrl: String?,
    @ColumnInfo
    val pushType: String?,
    @ColumnInfo
    val startDate: String?,
    @ColumnInfo
    val endDate: String?,
    @ColumnInfo
    val date: String?,
    @ColumnInfo
    val time: String?,
    @ColumnInfo
    val code: String?,
    @ColumnInfo
    var isRead: Int = 1,
    @ColumnInfo
    val text: String?,

    @PrimaryKey(autoGenerate = true)
    val uid: Int? = null,
) {
    // Equality ignores the read flag and the generated id.
    override fun equals(other: Any?): Boolean {
        // Identity short-circuit; the field checks below skip isRead and uid.
        if (this === other) return true
        if (other !is Message) return false
        if (openUrl != other.openUrl) return false
        if (pushType != other.pushType) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (date != other.date) return false
        if (time != other.time) return false
        if (code != other.code) return false
        if (text != other.text) return false
        return true
    }

    /**
     * Combines the same eight fields as equals, in declaration order, counting null as 0 and
     * multiplying by 31 each step, so equal messages hash alike; a message with all eight fields
     * null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = openUrl?.hashCode() ?: 0
        result = 31 * result + (pushType?.hashCode() ?: 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Each key string equals the name of its property.
         */
        const val OPEN_URL = "openUrl"
        const val PUSH_TYPE = "pushType"
        const val START_DATE = "startDate"
        const val END_DATE = "endDate"
        const val TIME = "time"
        const val DATE = "date"
        const val CODE = "code"
        const val TEXT = "text"

        /**
         * Plain string labels; nothing in this class checks pushType against them.
         */
        const val WEEKLY = "WEEKLY"
        const val DAILY = "DAILY"
        const val STOCK_CHANGE = "STOCK_CHANGE"
    }
}
