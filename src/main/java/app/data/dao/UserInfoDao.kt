/*
 * Reads and writes the single user-info row, which both queries look up at uid 0. getUserInfo
 * reads it once, while observeUserInfo emits again on every table change. Inserting a row whose
 * uid is already stored fails under ABORT.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvevo.business_layer.db.entity.UserInfo
import kotlinx.coroutines.flow.Flow

@Dao
interface UserInfoDao {
    @Update
    suspend fun updateUserInfo(info: UserInfo)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertUserInfos(vararg message: UserInfo)

    @Query("select * from userInfo where uid=0")
    suspend fun getUserInfo(): UserInfo

    @Query("select * from userInfo where uid=0")
    fun observeUserInfo(): Flow<UserInfo>
}
