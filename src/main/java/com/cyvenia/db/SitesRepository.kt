/*
 * Keeps site rows in step with server data through SitesDao. A site is first inserted from list
 * data, with one-element placeholder lists standing in for its details and POIs. Later,
 * updateDetails and updatePoiDetails look the row up by id and write a full copy in which only
 * their own column is replaced, so the remaining columns, including download and purchase state,
 * carry over. The download flag, purchase flag and purchase token are otherwise changed by
 * single-column DAO calls. Where one row is needed, the first element of the list from getSite is
 * used.
 */
package com.cyvenia.db

import com.cyvenia.model.dataObjectModels.AboutAudio
import com.cyvenia.model.dataObjectModels.AboutSite
import com.cyvenia.model.dataObjectModels.Audio_files
import com.cyvenia.model.dataObjectModels.BeforeYouGoAudio
import com.cyvenia.model.dataObjectModels.CardImages
import com.cyvenia.model.dataObjectModels.Details
import com.cyvenia.model.dataObjectModels.Facilities
import com.cyvenia.model.dataObjectModels.InAppPurchase
import com.cyvenia.model.dataObjectModels.KnowMore
import com.cyvenia.model.dataObjectModels.Main_audio
import com.cyvenia.model.dataObjectModels.Pois
import com.cyvenia.model.dataObjectModels.Rules
import com.cyvenia.model.dataObjectModels.Sites
import com.cyvenia.model.response.SiteDetailsResponse
import com.cyvenia.model.response.SitePOTDetailsResponse

class SitesRepository(private val sitesDao: SitesDao) {
    /**
     * Queried on each call, on the calling thread.
     */
    fun getAllSites(): List<SiteDbObject> = sitesDao.getSites()

    /**
     * Stores a site from list data alone. Details and POIs get empty placeholders until
     * updateDetails and updatePoiDetails replace them.
     */
    suspend fun insert(site: Sites) {
        // This value is passed as the last constructor argument, the purchase-token slot, so a new
        // row starts with an empty token; siteDownloaded fills the audiosDownloaded slot.
        var sitePurchased: String = ""
        var siteDownloaded: Boolean = false

        // Each list gets one element with empty strings and zeros rather than staying empty, so
        // readers that index element 0 find a value before real data arrives.
        var facilities: ArrayList<Facilities> = ArrayList()
        facilities.add(Facilities("", "", ""))
        var rules: ArrayList<Rules> = ArrayList()
        rules.add(Rules("", "", ""))
        var audios_files: ArrayList<Audio_files> = ArrayList()
        audios_files.add(Audio_files("", "", "", ""))
        var beforeYouGoAudio: BeforeYouGoAudio =
            BeforeYouGoAudio("", "", "", "")
        var knowMore: ArrayList<KnowMore> = ArrayList()
        knowMore.add(KnowMore("", "", "", ""))
        var inAppPurchase: InAppPurchase =
            InAppPurchase(false, 0, "")
        var cardImages : ArrayList<CardImages> = ArrayList()
        cardImages.add(CardImages(0,"","",""))
        // The same cardImages list object is referenced here and by the placeholder POI below.
        var about = AboutSite("","","","",0.0,0.0,"",false, cardImages,"","","","")
        var details = Details(
            facilities, rules, 0, 0, "", 0, audios_files,
            beforeYouGoAudio, "", "", "", 0,
            false, 0, false, knowMore, 0f, "", "", 0f,
            "", about, inAppPurchase
        )
        // This is the only nested value taken from the incoming site, and it may be null.
        var aboutAudio : AboutAudio? = site.aboutAudio
        var mainAudio : ArrayList<Main_audio> = ArrayList()
        mainAudio.add(Main_audio("",0,"",0,"","","",0,"","","","","",0))
        var pois : ArrayList<Pois> = ArrayList()
        pois.add(Pois(false,"","",0.0,0.0,0,0,"","",cardImages,mainAudio,"","",false,0,0,false))

        var siteDbObject = SiteDbObject(
            site.id,
            site.cityName,
            site.cityId,
            site.siteName,
            site.siteLatitude,
            site.siteLongitude,
            site.thumbnailImage,
            site.shortDescription,
            site.comingSoon,
            aboutAudio,
            details,
            pois,
            siteDownloaded,
            details.inAppPurchase.isPurchased,
            sitePurchased
        )
        return sitesDao.insertSite(siteDbObject)
    }


    /**
     * Replaces the details column of an existing row. Stored POIs are kept only when the list is
     * non-empty and its first POI has a non-empty poiId; otherwise they are swapped for one
     * placeholder POI. No write happens when no row matches site.details.id.
     */
    suspend fun updateDetails(site: SiteDetailsResponse) {
        val st = sitesDao.getSite(site.details.id)
        var cardImagesTemp : ArrayList<CardImages> = ArrayList()
        cardImagesTemp.add(CardImages(0,"","",""))
        var mainAudio : ArrayList<Main_audio> = ArrayList()
        mainAudio.add(Main_audio("",0,"",0,"","","",0,"","","","","",0))
        var poiTemp : ArrayList<Pois> = ArrayList()
        poiTemp.add(Pois(false,"","",0.0,0.0,0,0,"","",cardImagesTemp,mainAudio,"","",false,0,0,false))
        // An empty result means the site was never inserted, so the method returns without
        // writing.
        if (!st.isNullOrEmpty()) {
            if(!st[0].pois.isNullOrEmpty()){
                // Only the first POI is checked. A null or empty poiId is taken to mean the stored
                // POIs are still placeholders.
                if(!st[0].pois.get(0).poiId.isNullOrEmpty()){
                    val stupdate = SiteDbObject(
                        st[0].id,
                        st[0].cityName,
                        st[0].cityId,
                        st[0].siteName,
                        st[0].siteLatitude,
                        st[0].siteLongitude,
                        st[0].thumbnailImage,
                        st[0].shortDescription,
                        st[0].comingSoon,
                        st[0].aboutAudio,
                        site.details,
                        st[0].pois,
                        st[0].audiosDownloaded,
                        st[0].sitePurchased,
                        st[0].purchaseToken
                    )
                    return sitesDao.updateSite(stupdate)
                }
                else{
                    // The first POI has no id, so a fresh placeholder list is written in place of
                    // the stored one.
                    val stupdate = SiteDbObject(
                        st[0].id,
                        st[0].cityName,
                        st[0].cityId,
                        st[0].siteName,
                        st[0].siteLatitude,
                        st[0].siteLongitude,
                        st[0].thumbnailImage,
                        st[0].shortDescription,
                        st[0].comingSoon,
                        st[0].aboutAudio,
                        site.details,
                        poiTemp,
                        st[0].audiosDownloaded,
                        st[0].sitePurchased,
                        st[0].purchaseToken
                    )
                    return sitesDao.updateSite(stupdate)
                }
            }
            else{
                // The stored POI list is null or empty, so it is replaced by the one-element
                // placeholder list.
                val stupdate = SiteDbObject(
                    st[0].id,
                    st[0].cityName,
                    st[0].cityId,
                    st[0].siteName,
                    st[0].siteLatitude,
                    st[0].siteLongitude,
                    st[0].thumbnailImage,
                    st[0].shortDescription,
                    st[0].comingSoon,
                    st[0].aboutAudio,
                    site.details,
                    poiTemp,
                    st[0].audiosDownloaded,
                    st[0].sitePurchased,
                    st[0].purchaseToken
                )
                return sitesDao.updateSite(stupdate)
            }
        }
    }
    /**
     * Replaces only the POI list. The site id comes from the first POI, so nothing is written for
     * an empty list, nor when no row has this id.
     */
    suspend fun updatePoiDetails(site: SitePOTDetailsResponse) {
        val st = sitesDao.getSite(site.pois.firstOrNull()?.siteId ?: return)
        if (st.isEmpty()) return
            // The stored details, flags and token are copied unchanged; only the POI list comes
            // from the response.
            val stupdate = SiteDbObject(
                st[0].id,
                st[0].cityName,
                st[0].cityId,
                st[0].siteName,
                st[0].siteLatitude,
                st[0].siteLongitude,
                st[0].thumbnailImage,
                st[0].shortDescription,
                st[0].comingSoon,
                st[0].aboutAudio,
                st[0].details,
                site.pois,
                st[0].audiosDownloaded,
                st[0].sitePurchased,
                st[0].purchaseToken
            )
            return sitesDao.updateSite(stupdate)
    }

    suspend fun updateAudioDownloadCheck(siteId: String, isDownloaded: Boolean) {
        // Writes one column in place; whether a row exists for siteId is not checked here.
        return sitesDao.updateIsDownloaded(siteId, isDownloaded)
    }
    /**
     * A site with no row counts as not downloaded.
     */
    suspend fun getAudioDownloadStatus(siteId: String): Boolean {
        val site = sitesDao.getSite(siteId)
        return site.isNotEmpty() && site[0].audiosDownloaded
    }

    suspend fun getSiteDetails(id: String): List<SiteDbObject> {
        return sitesDao.getSite(id)
    }

    /**
     * Reads the purchased flag from the first row returned for siteId.
     */
    suspend fun getSitePurchasedCheck(siteId: String) : Boolean {
        val site = sitesDao.getSite(siteId)
        return site[0].sitePurchased
    }

    suspend fun getPurchaseToken(siteId: String): String? {
        val site = sitesDao.getSite(siteId)
        // No row gives an empty string; an existing row's token is returned as stored.
        return if (site.isEmpty()) {
            ""
        } else {
            site[0].purchaseToken
        }
    }

    suspend fun updateSitePurchasedCheck(siteId: String, isPurchased: Boolean) {
        // Sets the purchased flag for siteId without reading the row first.
        return sitesDao.updatePurchased(siteId, isPurchased)
    }

    suspend fun updatePurcahseToken(siteId: String, token: String) {
        // Stores the token for siteId directly through the DAO, leaving the other columns
        // untouched.
        return sitesDao.updateToken(siteId, token)
    }
}
