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

    private val DECKVIEW_FACTORY = { ctx: Context -> BragImageView(ctx) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView

        // Older releases ignore this flag, so the window flag below hides the status bar there
        // instead.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // safe check
        if (AppNetwork.getInstance(this).getBrag()?.getData()?.getItem()?.getTemplateVersion() != 0) {
            // A missing brag, data, item or template version compares unequal to 0, so the screen
            // closes unless a version-0 template is present.
            finish()
        } else {
            makeUI_V0(AppNetwork.getInstance(this).getBrag()?.getData())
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

        // Frames are sized against the full display in pixels, passed as width then height.
        windowManager.getDefaultDisplay().getMetrics(size)
        screenHeight = ( size.heightPixels )
        screenWidth = size.widthPixels

        val title = brag?.getItem()?.getContent()?.getTitle()
        val description = brag?.getItem()?.getContent()?.getDescription()
        val okBtn = brag?.getItem()?.getContent()?.getBtnOk()
        val skipBtn = brag?.getItem()?.getContent()?.getBtnSkip()


        val TC = RGBAColorTransform()
        relativeLayout {

            // add image view
            bragImageView {

                // The image URL is required; a null value throws before the view is added.
                imageURI = Uri.parse(brag?.getItem()?.getContent()?.getImage()?.getUrl()!!)
                setAspectRatio(9f/16f)
                layoutParams = brag?.getItem()?.getContent()?.getImage()?.getFrame()?.getLayoutParams(screenWidth,screenHeight)

            }

            // title
            textView {
                text = title?.getText()
                // Text colour, font and background colour are required for the title; any null
                // throws NullPointerException.
                textColor =  TC.transformFromJSON(title?.getTextColor())!!
                textSize = pixelsToSp(title?.getFont()?.getSize()!!)
                setTypeface(null, TextTransform.textFontStyle(title?.getFont()!!))
                gravity = TextTransform.textAlignment(title?.getTextAlignment())
                backgroundColor = TC.transformFromJSON(title?.getBgColor())!!
                layoutParams = title?.getFrame()?.getLayoutParams(screenWidth,screenHeight)
            }

            // description
            textView {
                text = description?.getText()
                textColor = TC.transformFromJSON(description?.getTextColor())!!
                textSize = pixelsToSp(description?.getFont()?.getSize()!!)
                gravity = TextTransform.textAlignment(description?.getTextAlignment())
                setTypeface(null, TextTransform.textFontStyle(description?.getFont()!!))

                backgroundColor = TC.transformFromJSON(description?.getBgColor())!!
                layoutParams = description?.getFrame()?.getLayoutParams(screenWidth,screenHeight)
            }

            // ok button
            button {
                text = okBtn?.getText()
                textColor = TC.transformFromJSON(okBtn?.getTextColor())!!
                textSize = pixelsToSp(okBtn?.getFont()?.getSize()!!)
                // Padding is cleared so the label uses the whole frame given by the layout params.
                setPadding(0,0,0,0)
                setTypeface(null, TextTransform.textFontStyle(okBtn?.getFont()!!))
                gravity = Gravity.CENTER

                layoutParams = okBtn?.getFrame()?.getLayoutParams(screenWidth,screenHeight)
                backgroundDrawable = okBtn?.getBgDrawable()
                onClick {
                    // The ok button reports RESULT_OK and returns the launching intent as the
                    // result data.
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            }


            // skip button
            button {
                text = skipBtn?.getText()
                textColor = TC.transformFromJSON(skipBtn?.getTextColor())!!
                textSize = pixelsToSp(skipBtn?.getFont()?.getSize()!!)
                setPadding(0,0,0,0)
                setTypeface(null, TextTransform.textFontStyle(skipBtn?.getFont()!!))
                gravity = Gravity.CENTER

                backgroundColor = TC.transformFromJSON(skipBtn?.getBgColor())!!
                layoutParams = skipBtn?.getFrame()?.getLayoutParams(screenWidth,screenHeight)
                backgroundDrawable = skipBtn?.getBgDrawable()
                onClick {
                    // Skip reports RESULT_CANCELED with the same launching intent.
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
        // Theme 0 applies no theme override to the created view.
        return ankoView(DECKVIEW_FACTORY, theme = 0, init = init)
    }

    /**
     * scales a font size up on tablets
     */
    public fun pixelsToSp( px : Int) : Float {
        // The input is only scaled, not unit-converted: a size of 20 becomes 27.0 on a tablet and
        // stays 20.0 otherwise.
        return  px * (if ( checkTablet() ) 1.35f else 1.0f)
    }

    /**
     * check if the device is a tablet
     */
    private fun checkTablet(): Boolean {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        // Physical inches per axis are pixels over dpi; 1080 by 1920 at 420 dpi gives about 2.57
        // by 4.57, a 5.2 inch diagonal, below the 6.5 tablet threshold.
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val  screenInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())

        return screenInches >= 6.5
    }
}
