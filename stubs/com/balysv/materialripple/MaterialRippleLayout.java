// Stand-in for com.balysv.materialripple.MaterialRippleLayout: a FrameLayout that wraps a view and
// draws a RippleDrawable (over or under the view) while the view is pressed.
package com.balysv.materialripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

public class MaterialRippleLayout extends FrameLayout {

    /** Builder values for a layout around the child view; DashboardActivity copies them onto the layout. */
    public static class RippleBuilder {
        public final Context context;
        public final View child;
        public int rippleColor = Color.BLACK;
        public boolean rippleOverlay = false;
        public boolean rippleHover = true;
        public float rippleDiameter = 35f;
        public int rippleDuration = 350;
        public float rippleAlpha = 51f;
        public boolean rippleDelayClick = true;
        public int rippleFadeDuration = 75;
        public boolean ripplePersistent = false;
        public int rippleBackground = Color.TRANSPARENT;
        public boolean rippleSearchAdapter = false;
        public float rippleRoundedCorner = 0f;

        public RippleBuilder(View view) {
            this.context = view.getContext();
            this.child = view;
        }
    }

    private int rippleColor = Color.BLACK;
    private int rippleAlpha = 51;
    private int rippleDiameter;
    private int rippleBackground = Color.TRANSPARENT;
    private int roundedCorners;
    private boolean overlay;

    /**
     * Clicks reach the wrapped view at once here, while the library layout, with rippleDelayClick
     * on by default, holds the click until the ripple ends.
     */
    public MaterialRippleLayout(Context context) {
        super(context);
        // The wrapped view's pressed state is this layout's too, so the ripple follows it.
        setAddStatesFromChildren(true);
        applyRipple();
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    private void applyRipple() {
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(Color.WHITE);
        mask.setCornerRadius(roundedCorners);
        int color = (rippleAlpha << 24) | (rippleColor & 0xFFFFFF);
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(color),
                rippleBackground == Color.TRANSPARENT ? null : new ColorDrawable(rippleBackground), mask);
        // The ripple is capped at half the diameter here, while the library layout starts its
        // ripple at that diameter and spreads it over the whole view on a tap.
        if (rippleDiameter > 0) ripple.setRadius(rippleDiameter / 2);
        setForeground(overlay ? ripple : null);
        setBackground(overlay ? null : ripple);
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        applyRipple();
    }

    public void setDefaultRippleAlpha(int alpha) {
        rippleAlpha = alpha;
        applyRipple();
    }

    public void setRippleDiameter(int diameter) {
        rippleDiameter = diameter;
        applyRipple();
    }

    public void setRippleOverlay(boolean overlay) {
        this.overlay = overlay;
        applyRipple();
    }

    public void setRippleBackground(int color) {
        rippleBackground = color;
        applyRipple();
    }

    public void setRippleRoundedCorners(int radius) {
        roundedCorners = radius;
        applyRipple();
    }

    // The framework ripple times and shows itself: the settings below are taken and not used.
    public void setRippleDelayClick(boolean delayClick) {
    }

    public void setRippleDuration(int duration) {
    }

    public void setRippleFadeDuration(int fadeDuration) {
    }

    public void setRippleHover(boolean hover) {
    }

    public void setRipplePersistent(boolean persistent) {
    }

    public void setRippleInAdapter(boolean inAdapter) {
    }
}
