/*
 * Room database base class that exposes CountryDao for country data.
 */
package com.galnovo.main.room

import androidx.room.RoomDatabase
import app.country.CountryDao

abstract class CountryDatabase : RoomDatabase() {
    abstract fun countryDao(): CountryDao
}
