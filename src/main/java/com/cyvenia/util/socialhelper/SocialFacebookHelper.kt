package com.cyvenia.util.socialhelper

/**
 * Facebook sign-in helper; SignUpActivity only names it as the type of an unused field.
 */
class SocialFacebookHelper
