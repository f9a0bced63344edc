/*
 * Declares the Room database CyveniaDb with five entity tables, and registers the Gson converters
 * that let Room store list and nested-object fields as JSON text. getAppDataBase lazily builds one
 * shared instance with double-checked locking, and the DAO accessors are how repositories such as
 * CitiesRepository reach the tables.
 */
package com.cyvenia.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.cyvenia.model.dataObjectModels.SliderImages
import com.cyvenia.model.dataObjectModels.User

@Database(
    entities = [CityDbObject::class, User::class, StateDbObject::class, SiteDbObject::class, SliderImages::class],
    version = 2,
    exportSchema = false
)
@TypeConverters(CardImagesConverter::class, SitesConverter::class, AudioFilesConverter::class, StateCitySliderConverter::class, AboutSiteConverter::class, AboutAudioConverter::class, DetailsConverter::class, PoisConverter::class, BeforeYouGoAudioConverter::class)
abstract class AppDb : RoomDatabase() {

    abstract fun citiesDao(): CitiesDao

    abstract fun statesDao(): StatesDao

    abstract fun userDao(): UserDao

    abstract fun sitesDao(): SitesDao

    abstract fun sliderImagesDao(): SliderImagesDao

    companion object {
        /**
         * Volatile makes a newly built instance visible to threads that pass the unsynchronized
         * first null check.
         */
        @Volatile
        var INSTANCE: AppDb? = null

        fun getAppDataBase(context: Context): AppDb? {
            if (INSTANCE == null) {
                synchronized(AppDb::class) {
                    // No migrations are supplied, so any version change drops and recreates all
                    // tables, losing stored cities and users. Another thread may have built it.
                    if (INSTANCE == null) INSTANCE =
                        Room.databaseBuilder(context.applicationContext, AppDb::class.java, "CyveniaDb")
                            .fallbackToDestructiveMigration()
                            .build()
                }
            }
            return INSTANCE
        }

        /**
         * Clears only the cached reference, so the next getAppDataBase call builds a fresh
         * instance.
         */
        fun destroyDataBase() {
            INSTANCE = null
        }
    }
}
