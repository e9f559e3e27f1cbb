/*
 * Draws a circular progress gauge behind a relative layout's children: a translucent filled disc,
 * a full ring in one color, and an arc in another color that starts at the top and runs clockwise.
 * The two colors come from styled attributes and fall back to the green and red resources.
 * setCorrectPercent turns a percent into the sweep angle that onDraw reads, then redraws through
 * postInvalidate.
 */
package ro.lorrivik.scoala.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.core.AppUtils
import ro.lorrivik.scoala.R

class StatsCircleRelativeLayout : RelativeLayout{

    companion object{
        val tag = StatsCircleRelativeLayout::class.java.simpleName
    }

    constructor(context: Context):super(context){
        applyAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        applyAttributes(attrs)
    }

    private lateinit var paint1:Paint
    private lateinit var paint2:Paint
    private lateinit var paintBg:Paint

    private var strokeWidth = 0f
    private var inset = 0f

    private var sweepAngle = 0f

    private var percent = 0

    private var arcBounds = RectF()
    private val arcPath = Path()

    private fun applyAttributes(attributeSet: AttributeSet?){
        val arcColor:Int
        val ringColor:Int

        if(attributeSet == null){
            arcColor = ContextCompat.getColor(context, R.color.color_green)
            ringColor = ContextCompat.getColor(context, R.color.color_red)
        }else{
            val a = context.obtainStyledAttributes(attributeSet, R.styleable.StatsCircleRelativeLayout)
            val arcColorResId = a.getResourceId(0, R.color.color_green)
            val ringColorResId = a.getResourceId(1, R.color.color_red)
            arcColor = ContextCompat.getColor(context, arcColorResId)
            ringColor = ContextCompat.getColor(context, ringColorResId)
            a.recycle()
        }

        val backgroundColor = Color.parseColor("#6A000000")

        strokeWidth = AppUtils.dpToPx(5).toFloat()
        inset = AppUtils.dpToPx(2).toFloat()

        paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint1.apply {
            color = arcColor
            style = Paint.Style.STROKE
            strokeWidth = this@StatsCircleRelativeLayout.strokeWidth
        }

        // Copying paint1 after it is configured gives the ring the same stroke style and width, so
        // only the color differs.
        paint2 = Paint(paint1).apply {
            color = ringColor
        }


        paintBg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backgroundColor
        }

        // A ViewGroup skips onDraw by default, so without this call the gauge would never appear.
        setWillNotDraw(false)
        // The gauge starts as a full arc, so the ring color stays hidden until a lower percent is
        // set.
        setCorrectPercent(100)
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by the stroke width plus a margin keeps the stroked circles inside the view's
        // edges, and the circles take their radius from the width of these bounds.
        arcBounds.left = strokeWidth + inset
        arcBounds.top = strokeWidth + inset
        arcBounds.right = width - strokeWidth - inset
        arcBounds.bottom = height - strokeWidth - inset

        canvas.drawCircle(arcBounds.centerX(),arcBounds.centerY(),arcBounds.width()/2,paintBg)

        canvas.drawCircle(arcBounds.centerX(),arcBounds.centerY(),arcBounds.width()/2,paint2)

        arcPath.reset()
        // Starting at -90 degrees puts the arc's origin at twelve o'clock, and it sweeps clockwise
        // from there.
        arcPath.addArc(arcBounds,-90f,this.sweepAngle)

        canvas.drawPath(arcPath,paint1)
    }

    // Clamps the percent to 0..100 and converts it to the arc's sweep angle
    fun setCorrectPercent(percent:Int){
        var percentValidated = percent
        if(percentValidated < 0)
            percentValidated = 0
        else if(percent>100)
            percentValidated = 100

        this.percent = percentValidated
        // Integer arithmetic truncates before the conversion to float: 33 gives 33*360 = 11880,
        // and dividing by 100 leaves 118, so the sweep is 118f degrees.
        this.sweepAngle = (this.percent * 360 / 100).toFloat()

        postInvalidate()
    }
}
