/*
 * Callbacks that report a social sign-in failure, or success with its provider and profile.
 */
package com.cyvenia.util.socialhelper

interface SocialAuthListener<T> {
    fun onError(e: SocialAuthError)
    fun onExecute(provider: SocialType, profile: SocialProfile)
}
