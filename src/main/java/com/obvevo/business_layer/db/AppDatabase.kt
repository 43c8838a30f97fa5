/*
 * Defines the app's Room database with a Message table and a UserInfo table, and keeps one shared
 * instance in the companion object. init builds the database and stores it. getInstance only
 * returns what init stored, so init must run first, or reading the lateinit field throws. The
 * create callback calls populate once, when the database file is first made.
 */
package com.obvevo.business_layer.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.dao.MessageDao
import app.data.dao.UserInfoDao
import com.obvevo.business_layer.db.entity.Message
import com.obvevo.business_layer.db.entity.UserInfo

@Database(entities = [Message::class, UserInfo::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getMessageDao(): MessageDao

    abstract fun getUserInfoDao(): UserInfoDao

    companion object {

        @Volatile
        private lateinit var instance: AppDatabase

        @Synchronized
        fun getInstance(): AppDatabase {
            // Throws UninitializedPropertyAccessException if init has not yet run.
            return instance
        }

        @Synchronized
        fun init(context: Context) {
            // A second call replaces the stored instance with a newly built database object.
            instance = buildDatabase(context)
        }

        /**
         * Each call returns a separate database object.
         */
        fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                "cheese-stock-db"
            )
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // Runs only when the file is first created, not on later opens.
                        populate(context)
                    }
                })
                .build()
        }

        // Runs when the database is first created; seeds nothing at present.
        private fun populate(context: Context) {
        }
    }
}
