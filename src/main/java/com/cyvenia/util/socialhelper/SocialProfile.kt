package com.cyvenia.util.socialhelper

/**
 * A profile handed over by a social sign-in.
 */
class SocialProfile {
    var socialType: String? = null
    var providerId: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var profileImageURL: String? = null
}
