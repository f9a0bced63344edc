/*
 * Tests the network layer directly, without any screen. One test shows that an authenticated
 * StateAPI call is refused with HTTP 401 until LandingScreenViewModel fetches and stores a guest
 * token, after which the same call returns the three states. The other calls
 * BaseCallbackKtx.onError with an HttpException whose body is HTML and checks the message that
 * onFail receives.
 */
package com.cyvenia.network

import com.cyvenia.AppTestSupport
import com.cyvenia.network.retrofit.ErrorApiResponse
import com.cyvenia.network.retrofit.StateAPI
import com.cyvenia.util.getAccessToken
import com.cyvenia.viewModel.LandingScreenViewModel
import com.rocket.repcard.network.RequestControllerKtx
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import okhttp3.MediaType
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Issue 3, the back-end replacement: what the account screens' tests (auth/AccountsTest) leave out.
 * Sign-up, wrong password, OTP with the logged code and a wrong code are proven there.
 */
@RunWith(RobolectricTestRunner::class)
class BackendTest : AppTestSupport() {

    @Test
    fun guestTokenOpensAuthenticatedLists() {
        // No token has been stored yet in this test, so the authenticated call has none to send.
        val refused = assertThrows(HttpException::class.java) {
            RequestControllerKtx.createWithAuth(StateAPI::class.java).stateList().blockingFirst()
        }
        assertEquals(401, refused.code())

        val landing = LandingScreenViewModel()
        landing.getGuestToken()
        // Both conditions must hold before continuing, so the next request is made with the stored
        // guest token.
        waitUntil { landing.haveError.value == false && getAccessToken() != null }
        val states = RequestControllerKtx.createWithAuth(StateAPI::class.java).stateList().blockingFirst()
        // Compared as a set, so the order the server returns is not checked.
        assertEquals(setOf("Karnataka", "Rajasthan", "Kerala"), states.stateList!!.map { it.stateName }.toSet())
    }

    @Test
    fun anErrorPageThatIsNoJsonStillReachesOnFail() {
        var message: String? = null
        val callback = object : BaseCallbackKtx<Any>() {
            override fun onPass(response: Any) {}
            override fun onFail(e: ErrorApiResponse?) { message = e?.errors?.message }
        }
        // An HTML error page, which cannot be read as the JSON error body.
        val page = ResponseBody.create(MediaType.parse("text/html"), "<html><body>502 Bad Gateway</body></html>")
        // onError is called directly, so no request is made.
        callback.onError(HttpException(Response.error<Any>(502, page)))
        assertEquals("HTTP 502 Response.error()", message) // the status line
    }
}
