/*
 * FrameLayout that paints a filled rounded card with a drop shadow behind its children.
 * readAttributes runs once from the constructor chain. It reads colors, corner radius, per-side
 * shadow insets, offsets and blur, then turns the insets into padding, so children sit inside the
 * card and the band around it is left for the shadow. dispatchDraw fills the rectangle inside
 * those insets with a Paint shadow layer before drawing the children on top.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralravik.common.R;

public class ShadowViewCard extends FrameLayout {

    /**
     * Sizes here are pixels; each side value is both padding and the gap between the view edge and
     * the card.
     */
    public int shadowOffsetX;
    public int shadowTop;
    public int shadowRight;
    public int shadowBottom;
    public int shadowLeft;
    public int shadowColor;
    public int cornerRadius;
    public int blurRadius;
    private int cardColor;
    private int shadowOffsetY;

    /**
     * Color resource ids, not color values; readAttributes resolves them through
     * getResources().getColor.
     */
    public static final int defaultShadowColor = R.color.shadow_default_color;
    public static final int defaultCardColor = R.color.shadow_card_default_color;

    public ShadowViewCard(Context context) {
        this(context, null);
    }

    public ShadowViewCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowViewCard);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowRound, 0);

        shadowColor = ta.getColor(R.styleable.ShadowViewCard_shadowColor, getResources().getColor(defaultShadowColor));
        cardColor = ta.getColor(R.styleable.ShadowViewCard_shadowCardColor, getResources().getColor(defaultCardColor));

        shadowTop = ta.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowTopHeight, dpToPx(getContext(), 5));
        shadowRight = ta.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowRightHeight, dpToPx(getContext(), 5));
        shadowLeft = ta.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowLeftHeight, dpToPx(getContext(), 5));
        shadowBottom = ta.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowBottomHeight, dpToPx(getContext(), 5));

        // dpToPx(0) is 0, so by default the shadow is not shifted vertically, while the default
        // horizontal shift is 1 dp.
        int offsetYDefault = dpToPx(getContext(), 0);
        shadowOffsetY = ta.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowOffsetY, offsetYDefault);

        int offsetXDefault = dpToPx(getContext(), 1);
        shadowOffsetX = ta.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowOffsetX, offsetXDefault);

        // Read as a plain number, so the blur is in pixels and does not scale with density.
        blurRadius = ta.getInteger(R.styleable.ShadowViewCard_shadowRadius, 10);
        ta.recycle();
        setPadding(shadowLeft, shadowTop, shadowRight, shadowBottom);
        // Paint shadow layers on shapes other than text are not drawn under hardware acceleration
        // on older Android versions, so the view draws in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();

        paint.setColor(cardColor);

        paint.setStyle(Paint.Style.FILL);

        paint.setAntiAlias(true);
        float validLeft = shadowLeft;
        float validTop = shadowTop;
        // Example: a width of 300 px with 15 px side insets gives a card from x = 15 to 285.
        float validRight = getWidth() - shadowRight;
        float validBottom = getHeight() - shadowBottom;
        //阴影参数属性列表  radius：阴影的大小  dx: 阴影在X轴上的距离  dy：阴影在Y轴上的距离  color：阴影的颜色
        paint.setShadowLayer(blurRadius, shadowOffsetX, shadowOffsetY, shadowColor);
        RectF rect = new RectF(validLeft, validTop, validRight, validBottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        canvas.save();

        super.dispatchDraw(canvas);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round: 5 dp at density 2.75 is 13.75 + 0.5 = 14.25, giving
        // 14 px.
        return (int) (dp * density + 0.5F);
    }

}
