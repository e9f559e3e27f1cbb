/*
 * Extends a parallax scroll view so that a registered listener learns the vertical scroll
 * direction whenever one scroll step moves at least a small pixel threshold. Each constructor sets
 * that threshold from 4 dp, and onScrollChanged compares the old and new top offsets against it.
 * The listener is dropped when the view leaves the window, so it must be set again after the view
 * is reattached.
 */
package ro.lorrivik.scoala.views

import android.content.Context
import android.util.AttributeSet
import com.nirhart.parallaxscroll.views.ParallaxScrollView
import app.core.AppUtils
import kotlin.math.max
import kotlin.math.min

class ParallaxScrollViewHelper:ParallaxScrollView{

    // Called when the vertical scroll step reaches the threshold; true when scrolling down
    interface ScrollListener{
        fun onScroll(scrollingDown:Boolean)
    }

    companion object{
        val tag = ParallaxScrollViewHelper::class.java.simpleName
    }

    private var scrollListener:ScrollListener? = null
    private var slopThreshold = 0

    private fun initThreshold(){
        slopThreshold = AppUtils.dpToPx(4)
    }

    constructor(context: Context):super(context){
        initThreshold()
    }

    constructor(context: Context, attrs:AttributeSet):super(context,attrs){
        initThreshold()
    }

    constructor(context: Context, attrs:AttributeSet, defStyle:Int):super(context,attrs,defStyle){
        initThreshold()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollListener = null
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // The step size is measured the same way in either direction; e.g. with a threshold of 8
        // px, a move from 100 to 90 gives 10, so the listener receives false.
        var newThreshouldExceeded = max(oldt,t) - min(oldt,t) >= slopThreshold

        if(t<oldt){ //scroll up
            if(newThreshouldExceeded)
                scrollListener?.onScroll(false)
        }else{
            if(newThreshouldExceeded)
                scrollListener?.onScroll(true)
        }
    }

    fun setOnScrollListener(scrollListener: ScrollListener){
        this.scrollListener = scrollListener
    }
}
