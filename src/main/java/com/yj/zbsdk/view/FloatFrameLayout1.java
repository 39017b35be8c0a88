/*
 * Floating draggable button with a label and a count badge. It parks near the lower right of its
 * parent until first dragged, follows the finger within screen limits, and on release snaps to the
 * nearer side edge. Its own size and its parent's size are cached during measure, layout and draw
 * passes and feed both the initial placement and the drag limits. A release that moves less than
 * CLICK_SLOP pixels from the press point on both axes counts as a click.
 */
package com.yj.zbsdk.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.utils.HardwareInfo;
import com.yj.zbsdk.image.DensityUtils2;
import com.yj.zbsdk.image.ScreenUtils2;

public class FloatFrameLayout1 extends FrameLayout {

    float rawX;

    float rawY;
    float downRawX;
    float downRawY;
    private static final float CLICK_SLOP = 18f;
    /**
     * The press point stays fixed for click detection, while downRawX and downRawY move to the
     * latest point after each move to give per-event deltas.
     */
    private float pressRawX;
    private float pressRawY;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int edgeMargin = DensityUtils2.dp2px(10);
    private final int screenWidth = HardwareInfo.getScreenWidth();
    /**
     * Screen height minus the status bar; both screen values are read once, at construction.
     */
    private final int screenHeight = HardwareInfo.getScreenHeight() - ScreenUtils2.getStatusBarHeight();

    private int parentWidth = 0;
    private int parentHeight = 0;
    private TextView actionButton;
    private TextView numberView;
    public boolean numVisible = false;
    /**
     * Set on the first move and never cleared here, so layout passes stop repositioning the view
     * from then on.
     */
    private boolean dragged = false;


    public FloatFrameLayout1(Context context) {
        super(context);
    }


    public FloatFrameLayout1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called only from the attribute-set constructor.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.zb_floatview, null);
        numberView = view.findViewById(R.id.tv_num);
        actionButton = view.findViewById(R.id.button);
        addView(view);
    }

    public void setNumVisible(boolean visible) {
        this.numVisible = visible;
        numberView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the badge only for a positive count but always sets the text; numVisible is left
     * unchanged.
     */
    public void setNum(int num) {
        if (num > 0) {
            numberView.setVisibility(View.VISIBLE);
        }else{
            numberView.setVisibility(View.GONE);
        }
        numberView.setText(String.valueOf(num));
    }

    public void setName(String name) {
        actionButton.setText(name);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's size comes from its last layout, so it reads zero until the parent has been
        // laid out once.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        // Until the user drags it, each layout pass puts the view 200dp above the parent bottom
        // and edgeMargin from its right edge.
        if (!dragged) {
            // With parentHeight 2000 and dp2px(200) giving 600, the view's top sits at 1400.
            this.setY(parentHeight - DensityUtils2.dp2px(200));
            this.setX(parentWidth - viewWidth - edgeMargin);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearAnimation();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                pressRawX = event.getRawX();
                pressRawY = event.getRawY();
                // mutate keeps this alpha change from reaching other views that share the same
                // background drawable; the button dims to about half while pressed.
                actionButton.getBackground().mutate().setAlpha(125);
                return true;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                float newX = this.getX() + (rawX - downRawX);
                float newY = this.getY() + (rawY - downRawY);
                // Reduces to screenHeight - viewHeight, so the lowest allowed top is screenHeight
                // - 2*viewHeight - edgeMargin; for 2000, 150 and 30 that is 1670.
                float maxY = screenHeight - (screenHeight - (screenHeight - parentHeight - viewHeight) - parentHeight);
                // With screenHeight 2000, parentHeight 1800 and viewHeight 150, the highest
                // allowed top is 50.
                float minY = screenHeight - parentHeight - viewHeight;

                if (newX < 0) {
                    newX = 0;
                } else if (newX + viewWidth > screenWidth) {
                    newX = screenWidth - viewWidth;
                }

                if (newY < minY) {
                    newY = minY;
                } else if (newY + viewHeight > maxY - edgeMargin) {
                    newY = maxY - viewHeight - edgeMargin;
                }

                dragged = true;
                this.setX(newX);
                this.setY(newY);
                downRawX = rawX;
                downRawY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
                // Snap to the nearer horizontal edge
                if (this.getX() + viewWidth / 2f > screenWidth / 2) {
                    // With screenWidth 1080 and viewWidth 200, a view at x 500 has its centre at
                    // 600, past 540, so it animates to 880 minus edgeMargin over 250 ms.
                    ObjectAnimator.ofFloat(this, "translationX", this.getX(), screenWidth - viewWidth - edgeMargin).setDuration(250).start();
                } else {
                    ObjectAnimator.ofFloat(this, "translationX", this.getX(), edgeMargin).setDuration(250).start();
                }
                actionButton.getBackground().mutate().setAlpha(255);
                float upX = event.getRawX();
                float upY = event.getRawY();
                // Both axes must stay under 18 pixels from the press point; the event is consumed
                // either way.
                if (Math.abs(upX - pressRawX) < CLICK_SLOP && Math.abs(upY - pressRawY) < CLICK_SLOP) {
                    this.performClick();
                    return true;
                }
                return true;
        }
        // Actions other than down, move and up go to FrameLayout's default handling.
        return super.onTouchEvent(event);
    }
}
