package app.country

import androidx.room.Dao
import androidx.room.Query

/**
 * The bundled country table (Country.db): looks a country up by its code, for the name shown
 * beside a user's flag. Its implementation is CountryDaoImpl.
 */
@Dao
interface CountryDao {
    /** The country whose code is [code], or null when the table has none. */
    @Query("SELECT * FROM country WHERE code = :code LIMIT 1")
    suspend fun getCountryNameByCountryCode(code: String): CountryEntity?
}
