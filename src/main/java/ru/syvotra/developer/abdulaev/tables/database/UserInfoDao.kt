/*
 * Room access to the userInfo table, with suspend calls to write a row, fetch one by id, or read
 * all rows.
 */
package ru.syvotra.developer.abdulaev.tables.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.syvotra.developer.abdulaev.tables.database.entities.UserInfo

@Dao
interface UserInfoDao {
    /**
     * A row whose primary key already exists is overwritten instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(userInfo: UserInfo)

    @Query("SELECT * FROM userInfo WHERE id = :id LIMIT 1")
    suspend fun get(id: String): UserInfo

    @Query("SELECT * FROM userInfo")
    suspend fun all(): List<UserInfo>
}
