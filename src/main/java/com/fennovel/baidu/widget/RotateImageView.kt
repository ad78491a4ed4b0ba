/*
 * Image view that draws its content rotated by a stored angle in degrees around its centre;
 * setDegree stores the angle and invalidates the view, so the next draw uses it.
 */
package com.fennovel.baidu.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class RotateImageView : AppCompatImageView {

    private var degree: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        // Save and restore keep the rotation from leaking into later drawing on this canvas.
        canvas.save()
        canvas.rotate(degree.toFloat(), (right - left).toFloat() / 2, (bottom - top).toFloat() / 2)
        super.onDraw(canvas)
        canvas.restore()
    }

    fun setDegree(degree: Int) {
        this.degree = degree
        invalidate()
    }

}
