/*
 * FrameLayout that hands its sizing to SizeMeasurer and its drawing to RoundedClipper, which calls
 * back into drawContent to run the normal FrameLayout drawing. On every layout the clipper's
 * bounds are reset to the view's own size, and setRound passes a new corner radius to the clipper.
 */
package org.nordatra.uikit.components.roundedframelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.SizeMeasurer;

public class RoundedFrameLayout extends FrameLayout implements RoundedClipper.CanvasDrawer {

    RoundedClipper roundedClipper;
    SizeMeasurer sizeMeasurer;

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups default to not drawing, which lets the framework skip draw(); clearing the
        // flag makes the overridden draw run.
        setWillNotDraw(false);

        roundedClipper = new RoundedClipper(context, attrs);
        sizeMeasurer = new SizeMeasurer(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds are local coordinates from 0,0 to the current width and height, refreshed after
        // every layout pass.
        roundedClipper.updateBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] sizes = sizeMeasurer.measure(widthMeasureSpec, heightMeasureSpec);
        // The specs from the measurer replace the incoming ones, with index 0 as width and index 1
        // as height.
        super.onMeasure(sizes[0], sizes[1]);
    }

    // Drawing goes through the clipper, which calls back into drawContent
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        roundedClipper.draw(canvas, this);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The full FrameLayout drawing (background, content, children) happens here; calling draw
        // instead would loop back through the clipper.
        super.draw(canvas);
    }

    public void setRound(float radius) {
        roundedClipper.setRadius(radius);
    }
}
