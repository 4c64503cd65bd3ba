/*
 * Shows a full-screen promotional screen built from the shared brag data that AppNetwork holds,
 * and only when that data's template version is 0; in every other case the screen closes at once.
 * The layout is built in code with Anko as an image, a title, a description and two buttons. Each
 * is placed by its frame's layout params, computed from the screen's pixel size. Font sizes go
 * through pixelsToSp, which enlarges them on devices whose diagonal is at least 6.5 inches. The OK
 * button returns RESULT_OK and the skip button returns RESULT_CANCELED, each with the launching
 * intent, and then the screen finishes.
 */
package com.dornemex.core.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.view.WindowManager
import com.dornemex.core.AppNetwork
import com.dornemex.core.services.BragData
import com.dornemex.core.tools.RGBAColorTransform
import com.dornemex.core.tools.TextTransform
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageURI
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class BragActivity() : AppCompatActivity() {

    /**
     * Factory passed to ankoView so the Anko DSL can create a BragImageView for the given context.
     */
    private val BRAG_IMAGE_VIEW_FACTORY = { ctx: Context -> BragImageView(ctx) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView

        // Hides the status bar through system UI flags, while API levels below Jelly Bean get the
        // window fullscreen flag below instead.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // safe check
        if (AppNetwork.getInstance(this).brag.data.item?.templateVersion != 0) {
            // A null item makes the comparison null != 0 true, so missing data also closes the
            // screen before makeUI_V0's non-null assertions run.
            finish()
        } else {
            // Fetches the data from the singleton a second time and is reached only when the
            // version is exactly 0.
            makeUI_V0(AppNetwork.getInstance(this).brag.data)
        }

    }

    /**
     * template version : 0
     */
    private fun makeUI_V0( brag : BragData?){

        // get window size
        val size = DisplayMetrics()
        val screenHeight: Int
        val screenWidth: Int

        // Pixel metrics of the default display, which are passed to every frame's getLayoutParams.
        windowManager.getDefaultDisplay().getMetrics(size)
        screenHeight = ( size.heightPixels )
        screenWidth = size.widthPixels

        val title = brag?.item?.content?.title
        val description = brag?.item?.content?.description
        val okBtn = brag?.item?.content?.btnOk
        val skipBtn = brag?.item?.content?.btnSkip


        val TC = RGBAColorTransform()
        relativeLayout {

            // add image view
            bragImageView {

                // The !! throws NullPointerException if the image or its url is missing, so
                // onCreate fails.
                imageURI = Uri.parse(brag?.item?.content?.image?.url!!)
                setAspectRatio(9f/16f)
                layoutParams = brag?.item?.content?.image?.frame?.getLayoutParams(screenWidth,screenHeight)

            }

            // title
            textView {
                text = title?.text
                // A null result from transformFromJSON throws here instead of leaving the default
                // colour.
                textColor =  TC.transformFromJSON(title?.textColor)!!
                // The font size from the data is an Int, so 20 becomes 20.0 sp on phones and 27.0
                // sp on tablets.
                textSize = pixelsToSp(title?.font?.size!!)
                setTypeface(null, TextTransform.textFontStyle(title?.font!!))
                gravity = TextTransform.textAlignment(title?.textAlignment)
                backgroundColor = TC.transformFromJSON(title?.bgColor)!!
                layoutParams = title?.frame?.getLayoutParams(screenWidth,screenHeight)
            }

            // description
            textView {
                text = description?.text
                textColor = TC.transformFromJSON(description?.textColor)!!
                textSize = pixelsToSp(description?.font?.size!!)
                gravity = TextTransform.textAlignment(description?.textAlignment)
                setTypeface(null, TextTransform.textFontStyle(description?.font!!))

                backgroundColor = TC.transformFromJSON(description?.bgColor)!!
                layoutParams = description?.frame?.getLayoutParams(screenWidth,screenHeight)
            }

            // ok button
            button {
                text = okBtn?.text
                textColor = TC.transformFromJSON(okBtn?.textColor)!!
                textSize = pixelsToSp(okBtn?.font?.size!!)
                // Padding is cleared so the text sits in the frame by gravity alone, without the
                // default button inset.
                setPadding(0,0,0,0)
                setTypeface(null, TextTransform.textFontStyle(okBtn?.font!!))
                gravity = Gravity.CENTER

                layoutParams = okBtn?.frame?.getLayoutParams(screenWidth,screenHeight)
                backgroundDrawable = okBtn?.getBgDrawable()
                onClick {
                    // Hands back the launching intent unchanged as result data along with
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            }


            // skip button
            button {
                text = skipBtn?.text
                textColor = TC.transformFromJSON(skipBtn?.textColor)!!
                textSize = pixelsToSp(skipBtn?.font?.size!!)
                setPadding(0,0,0,0)
                setTypeface(null, TextTransform.textFontStyle(skipBtn?.font!!))
                gravity = Gravity.CENTER

                // The backgroundDrawable assigned two lines below replaces this background.
                backgroundColor = TC.transformFromJSON(skipBtn?.bgColor)!!
                layoutParams = skipBtn?.frame?.getLayoutParams(screenWidth,screenHeight)
                backgroundDrawable = skipBtn?.getBgDrawable()
                onClick {
                    setResult(Activity.RESULT_CANCELED,intent)
                    finish()
                }
            }

        }

    }

    /**
     * add image view
     */
    private fun ViewManager.bragImageView(init: BragImageView.() -> Unit = {}): BragImageView {
        // With theme 0, Anko uses the context as is, without a theme wrapper.
        return ankoView(BRAG_IMAGE_VIEW_FACTORY, theme = 0, init = init)
    }

    /**
     * scales a font size up on tablets
     */
    public fun pixelsToSp( px : Int) : Float {
        // Multiplies by 1.35 on tablets, so 16 px becomes 21.6, and otherwise returns the value
        // unchanged as a Float.
        return  px * (if ( checkTablet() ) 1.35f else 1.0f)
    }

    /**
     * check if the device is a tablet
     */
    private fun checkTablet(): Boolean {
        // The display is measured again on every call, so each pixelsToSp call repeats this work.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        // Pixel counts divided by physical dpi give inches per axis, so 1200x1920 at 224 dpi is
        // about 5.36 by 8.57 inches.
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val  screenInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())

        // That example has a diagonal near 10.1 inches and counts as a tablet, while a 1080x1920
        // phone at 420 dpi is about 5.2 inches and does not.
        return screenInches >= 6.5
    }
}
