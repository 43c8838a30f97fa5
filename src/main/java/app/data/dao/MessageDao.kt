/*
 * Declares Room queries over the message table. Unread rows are those with isRead = 0, and the
 * per-kind queries match pushType against the literal strings DAILY, WEEKLY and STOCK_CHANGE.
 * Methods that return Flow emit again whenever Room sees the table change, so counts and lists
 * stay live. Suspend methods read or write once. Every "latest" query takes the row with the
 * highest uid as the newest.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvevo.business_layer.db.entity.Message
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {
    @Query("select * from message")
    fun getAllMessages(): Flow<List<Message>>


    @Query("select  * from   message where isRead =0")
    suspend fun getUnreadMessages(): List<Message>

    /**
     * Declared non-null, unlike getLatestMessage, so callers should pass a uid they know exists.
     */
    @Query("select * from message  where uid=:uid")
    suspend fun getMessageByUid(uid: Int): Message

    /**
     * Highest uid first, one row: the most recently inserted message; null while the table is empty.
     */
    @Query("select * from message  order by uid desc limit 0,1")
    suspend fun getLatestMessage(): Message?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertMessages(vararg messages: Message)

    @Update
    suspend fun updateMessage(message: Message)

    @Delete
    suspend fun deleteMessages(vararg message: Message)

    /**
     * count(pushType) skips rows whose pushType is null, so such unread rows add nothing to the
     * count.
     */
    @Query("select  count(pushType) from message where isRead =0 ")
    fun countUnread(): Flow<Int>

    @Query("select  count(pushType) from message where isRead =0 and pushType =\"DAILY\"  ")
    fun countUnreadDaily(): Flow<Int>

    /**
     * This is neither suspend nor Flow, so it runs the query on the calling thread, which Room
     * rejects on the main thread unless the database allows main-thread queries.
     */
    @Query("select  * from   message where isRead =0 and pushType =\"DAILY\"  ")
    fun getUnreadDailyMessages(): List<Message>

    @Query("select  * from   message where isRead =0 and pushType =\"WEEKLY\"  ")
    suspend fun getUnreadWeeklyMessages(): List<Message>

    @Query("select  count(pushType) from message where isRead =0 and pushType =\"WEEKLY\"  ")
    fun countUnreadWeekly(): Flow<Int>

    @Query("select  count(pushType) from message where isRead =0 and pushType =\"STOCK_CHANGE\"  ")
    fun countUnreadStockChange(): Flow<Int>

    @Query("select  * from   message where isRead =0 and pushType =\"STOCK_CHANGE\"  ")
    suspend fun getUnreadStockChangeMessages(): List<Message>


    @Query("delete from message")
    suspend fun deleteAll()

    /**
     * The type must match pushType exactly, and results come newest uid first.
     */
    @Query("select * from message where pushType =:type order by uid desc ")
    fun getMessagesByType(type: String): Flow<List<Message>>


    /**
     * Emits an empty list when no DAILY row exists, otherwise a one-element list.
     */
    @Query("select * from message where pushType =\"DAILY\" order by uid desc limit 0,1 ")
    fun getLatestDailyMessage(): Flow<List<Message>>

    @Query("select * from message where pushType =\"STOCK_CHANGE\" order by uid desc limit 0,1 ")
    fun getLatestStockChangeMessage(): Flow<List<Message>>

    @Query("select * from message where pushType =\"WEEKLY\" order by uid desc limit 0,1 ")
    fun getLatestWeeklyMessage(): Flow<List<Message>>

    @Update
    suspend fun updateMessages(messages: List<Message>)
}
