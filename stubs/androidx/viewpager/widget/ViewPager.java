// Stand-in for androidx.viewpager.widget.ViewPager: a ViewGroup that shows one page of its adapter
// at a time. The page fragments' views are added to this view by the fragment manager; the
// current page's view is visible and the others are gone. c.v.a.b_2 handles its window insets.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import c.h.l.n;
import c.l.a.r;
import c.v.a.b_2;

public class ViewPager extends ViewGroup {

    /** Page change listener: b scrolled, a page selected, c scroll state (0 idle, 2 settling). */
    public interface h {
        void b(int position, float offset, int offsetPixels);

        void a(int position);

        void c(int state);
    }

    private final ArrayList<h> listeners = new ArrayList<>();
    private final ArrayList<Object> pages = new ArrayList<>();
    private r adapter;
    private int currentItem;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        n.setOnApplyWindowInsetsListener(this, new b_2(this));
    }

    public void setAdapter(r adapter) {
        this.adapter = adapter;
        pages.clear();
        currentItem = 0;
        adapter.d(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.instantiateItem(this, i));
        }
        adapter.b(this);
        showCurrent();
    }

    public void addOnPageChangeListener(h listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, pages.size() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        for (h listener : new ArrayList<>(listeners)) listener.c(2);
        showCurrent();
        for (h listener : new ArrayList<>(listeners)) {
            if (changed) listener.a(item);
            listener.b(item, 0f, 0);
            listener.c(0);
        }
    }

    private void showCurrent() {
        if (pages.isEmpty()) return;
        adapter.a(this, currentItem, pages.get(currentItem));
        for (int i = 0; i < getChildCount(); i++) showIfCurrent(getChildAt(i));
    }

    private void showIfCurrent(View child) {
        boolean current = !pages.isEmpty() && adapter.isViewFromObject(child, pages.get(currentItem));
        child.setVisibility(current ? VISIBLE : GONE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A page's view arrives when the fragment manager creates it.
        showIfCurrent(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
