/*
 * Checks SitesRepository against the Room database under Robolectric, with a plain Application in
 * place of the app's own. A site row round-trips with its nested about-audio, its downloaded and
 * purchased flags start false, and the update calls set them. A second insert with the same id
 * leaves the stored row unchanged.
 */
package com.cyvenia.db

import android.app.Application
import com.cyvenia.model.dataObjectModels.AboutAudio
import com.cyvenia.model.dataObjectModels.Sites
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SitesRepositoryTest {

    @After
    fun closeDb() {
        // The database is closed and then destroyed, so the next test opens a fresh instance.
        AppDb.INSTANCE?.close()
        AppDb.destroyDataBase()
    }

    /**
     * Every call uses the same id, site1, and only the name changes, so a second insert collides
     * with the stored row.
     */
    private fun site(name: String) = Sites(
        "site1", "Kochi", "city1", name, 9.96, 76.24, "thumb.png", "short", false,
        AboutAudio("a1", "About", "audio/about.mp3", "desc"), 0f
    )

    // Room refuses blocking queries on the main thread, which is the test thread here.
    @Test
    fun storesSiteUpdatesFlagsAndKeepsItOnReinsert() = runBlocking(Dispatchers.IO) {
        val repository = SitesRepository(AppDb.getAppDataBase(RuntimeEnvironment.getApplication())!!.sitesDao())

        repository.insert(site("Fort"))
        val stored = repository.getSiteDetails("site1").single()
        assertEquals("Fort", stored.siteName)
        assertEquals("audio/about.mp3", stored.aboutAudio?.file)
        assertFalse(repository.getAudioDownloadStatus("site1"))
        assertFalse(repository.getSitePurchasedCheck("site1"))

        repository.updateAudioDownloadCheck("site1", true)
        repository.updateSitePurchasedCheck("site1", true)
        assertTrue(repository.getAudioDownloadStatus("site1"))
        assertTrue(repository.getSitePurchasedCheck("site1"))

        // The kept name Fort and both true flags show that the second insert was ignored, not
        // applied as a replacement.
        repository.insert(site("Renamed"))
        val kept = repository.getAllSites().single()
        assertEquals("Fort", kept.siteName)
        assertTrue(kept.audiosDownloaded)
        assertTrue(kept.sitePurchased)
    }
}
