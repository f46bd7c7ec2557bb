/*
 * Handles clicks on views tagged with a BookCharacter: it plays the character's audio path when
 * that path is not empty, then runs a delayed scale-up animation on the view.
 */
package com.alvevel.tv

import android.text.TextUtils
import android.view.View
import com.alvevel.tv.difficulty.AudioPlayer
import com.alvevel.tv.focus.FocusAnimator
import com.alvevel.tv.home.model.BookCharacter

internal class CharacterClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        val tag = view?.tag

        // Views with any other tag, or a null view, are ignored.
        if (tag is BookCharacter) {
            if (!TextUtils.isEmpty(tag.audio)) {
                AudioPlayer.playPath(tag.audio, null)
            }

            FocusAnimator.instance.scaleUpDelayed(view)
        }
    }

    companion object {
        val instance = CharacterClickListener()
    }
}
