/*
 * Identifies the social login provider; profiles store the constant's name.
 */
package com.cyvenia.util.socialhelper

enum class SocialType {
    FACEBOOK, GOOGLE, DEFAULT
}
