/*
 * Collects a gender, an age and a health integer, and hands them to a listener as an
 * AnonymousPlayer. initViews sizes the window and routes all four views to onClick. onClick keeps
 * the gender field and the two gender button images in step as a radio pair. Confirm parses both
 * text fields into the nullable fields, and calls the listener and dismisses only when all three
 * values are set; otherwise nothing visible happens.
 */
package com.lanvevan.whiztoys.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.lanvevan.library.utils.JScreenUtils
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.base.JBaseDialog
import com.lanvevan.whiztoys.items.AnonymousPlayer
import com.lanvevan.whiztoys.items.Player

class AnonymousPlayerDialog : JBaseDialog(),
    View.OnClickListener {
    
    /**
     * Null until a gender button is tapped, and kept across confirm attempts, so a retry reuses
     * the earlier choice.
     */
    var gender: Player.Gender? = null
    /**
     * Set only by confirm's parse step; a parse error resets this and healthy together.
     */
    var age: Int? = null
    var healthy: Int? = null

    interface OnAnonymousPlayerSelectListener {
        fun onAnonymousPlayerSelected(player: AnonymousPlayer)
    }

    /**
     * Optional; if it is null, a valid confirm still dismisses the dialog and the entered player
     * is dropped.
     */
    var onAnonymousPlayerSelectListener: OnAnonymousPlayerSelectListener? = null

    companion object {
        val TAG: String? = AnonymousPlayerDialog::class.simpleName
        /**
         * Attaches an empty Bundle, so arguments is non-null though it carries no values.
         */
        fun newInstance(): AnonymousPlayerDialog {
            return AnonymousPlayerDialog().apply {
                val args = Bundle()
                arguments = args
            }
        }
    }

    override fun setLayout(): Int = R.layout.dialog_anonymous_player
    override fun setThemeStyle(): Int = R.style.JDialog

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each gender branch gives the tapped button the selected image and resets the other
            // button to the plain background.
            R.id.anonymousPlayer_imBtn_male -> {
                gender = Player.Gender.MALE
                dialog?.findViewById<AppCompatImageButton>(R.id.anonymousPlayer_imBtn_male)?.setImageResource(R.drawable.ic_radio_button_selected)
                dialog?.findViewById<AppCompatImageButton>(R.id.anonymousPlayer_imBtn_female)?.setImageResource(R.drawable.bg_radio_button)
            }
            R.id.anonymousPlayer_imBtn_female -> {
                gender = Player.Gender.FEMALE
                dialog?.findViewById<AppCompatImageButton>(R.id.anonymousPlayer_imBtn_male)?.setImageResource(R.drawable.bg_radio_button)
                dialog?.findViewById<AppCompatImageButton>(R.id.anonymousPlayer_imBtn_female)?.setImageResource(R.drawable.ic_radio_button_selected)
            }
            R.id.anonymousPlayer_tv_cancel -> {
                dialog?.dismiss()
            }
            R.id.anonymousPlayer_tv_confirm -> {
                
                // make data
                try {
                    // toInt throws on blank or non-numeric text and the catch swallows it. A field
                    // that fails clears both age and healthy, so the dialog stays open.
                    age = dialog?.findViewById<AppCompatEditText>(R.id.anonymousPlayer_et_age)?.text?.toString()?.toInt()
                    healthy = dialog?.findViewById<AppCompatEditText>(R.id.anonymousPlayer_et_healthy)?.text?.toString()?.toInt()
                }catch (e: Exception){
                    age = null
                    healthy = null
                }
                
                // Gender is checked here because the parse step never sets it, so a confirm with
                // no gender tapped also leaves the dialog open with no message.
                if (gender != null && age != null && healthy != null) {
                    onAnonymousPlayerSelectListener?.onAnonymousPlayerSelected(
                        AnonymousPlayer(
                            gender = gender!!,
                            age = age!!,
                            healthy = healthy!!
                        )
                    )
                    // Dismiss follows the callback, so the listener runs while the dialog is still
                    // showing.
                    dialog?.dismiss()
                }
            }
        }
    }

    override fun initViews() {
        setDim(true)
        // Width is 70% of the screen width, truncated to Int; a 1080 px screen gives 756 px.
        // Height wraps the content.
        setWindows(Gravity.CENTER, (JScreenUtils.getWidth(activity) * 0.7f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // If dialog is null here, the safe calls attach no listeners and the buttons stay inert.
        dialog?.findViewById<AppCompatImageButton>(R.id.anonymousPlayer_imBtn_male)?.setOnClickListener(this)
        dialog?.findViewById<AppCompatImageButton>(R.id.anonymousPlayer_imBtn_female)?.setOnClickListener(this)
        dialog?.findViewById<AppCompatTextView>(R.id.anonymousPlayer_tv_cancel)?.setOnClickListener(this)
        dialog?.findViewById<AppCompatTextView>(R.id.anonymousPlayer_tv_confirm)?.setOnClickListener(this)

    }
}
