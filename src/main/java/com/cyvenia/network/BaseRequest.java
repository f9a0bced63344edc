/*
 * Empty class; its only content is a lint suppression annotation.
 */
package com.cyvenia.network;

@SuppressWarnings("HardCodedStringLiteral")
public class BaseRequest
{
}
