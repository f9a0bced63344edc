/*
 * A LinearLayout that fills itself from the player_view layout on creation, whichever of its three
 * constructors is used.
 */
package com.cyvenia.view.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cyvenia.R

class AudioPlayerView(context:Context, attrs: AttributeSet?, defStyleAttr:Int):
    LinearLayout (context,attrs,defStyleAttr){
    constructor(context: Context):this(context, null) //constructor construct one using others below
    constructor(context:Context, attrs:AttributeSet?): this(context,attrs,0)
    init{
        // Passing attachToRoot as true adds the layout's views directly under this view.
        LayoutInflater.from(context).inflate(R.layout.player_view,this,true)
    }
}
