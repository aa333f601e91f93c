// Stand-in for Duolingo's RtlViewPager (com.duolingo.open.rtlviewpager, not served by any registry).
// A ViewPager that, when the app runs in a right-to-left locale, lays its pages out from right to left:
// page 0 is the rightmost, and swiping towards the left edge goes forward. Callers keep using
// logical positions: setAdapter, setCurrentItem, getCurrentItem and the page-change listeners are
// mapped to and from the reversed pages. In left-to-right locales it is a plain ViewPager.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

public class RtlViewPager extends ViewPager {

    private final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();
    private ReversingAdapter reversingAdapter;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The direction comes from the configuration and is checked only when setAdapter runs, so a
     * layout direction that changes later leaves the pages in their old order; the library's
     * RtlViewPager instead follows the view's own layout direction as it changes and reorders its
     * pages then.
     */
    private boolean isRtlLocale() {
        return getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private int reverse(int position) {
        return reversingAdapter == null ? position : reversingAdapter.getCount() - 1 - position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (reversingAdapter != null) {
            reversingAdapter.detach();
            reversingAdapter = null;
        }
        if (adapter != null && isRtlLocale()) {
            reversingAdapter = new ReversingAdapter(adapter);
            super.setAdapter(reversingAdapter);
            // Logical page 0 is the last reversed page.
            super.setCurrentItem(reverse(0), false);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return reversingAdapter != null ? reversingAdapter.delegate : super.getAdapter();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return reverse(super.getCurrentItem());
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingListener reversing = new ReversingListener(listener);
        listeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingListener reversing = listeners.remove(listener);
        if (reversing != null) {
            super.removeOnPageChangeListener(reversing);
        }
    }

    /** Reports logical positions for the reversed pages. */
    private class ReversingListener implements OnPageChangeListener {
        private final OnPageChangeListener delegate;

        ReversingListener(OnPageChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (reversingAdapter != null && (positionOffset != 0f || positionOffsetPixels != 0)) {
                // Between reversed pages p and p+1 is between logical pages reverse(p+1) and reverse(p).
                int pageWidth = getWidth() + getPageMargin();
                delegate.onPageScrolled(reverse(position + 1), 1f - positionOffset, pageWidth - positionOffsetPixels);
            } else {
                delegate.onPageScrolled(reverse(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            delegate.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            delegate.onPageScrollStateChanged(state);
        }
    }

    /** Shows the delegate's pages in reverse order. */
    private class ReversingAdapter extends PagerAdapter {
        final PagerAdapter delegate;
        private int lastCount;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Keeps the logical page current across a change of the page count.
                int logical = lastCount - 1 - RtlViewPager.super.getCurrentItem();
                lastCount = delegate.getCount();
                notifyDataSetChanged();
                if (lastCount > 0) {
                    RtlViewPager.super.setCurrentItem(Math.max(0, Math.min(lastCount - 1, lastCount - 1 - logical)), false);
                }
            }
        };

        ReversingAdapter(PagerAdapter delegate) {
            this.delegate = delegate;
            lastCount = delegate.getCount();
            delegate.registerDataSetObserver(observer);
        }

        void detach() {
            delegate.unregisterDataSetObserver(observer);
        }

        private int flip(int position) {
            return getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return delegate.instantiateItem(container, flip(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            delegate.destroyItem(container, flip(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            delegate.setPrimaryItem(container, flip(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return delegate.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            delegate.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            delegate.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = delegate.getItemPosition(object);
            // Reversed positions all move when the count changes, so pages are rebuilt then.
            if (position == POSITION_UNCHANGED) return POSITION_NONE;
            return position >= 0 ? flip(position) : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return delegate.getPageTitle(flip(position));
        }

        @Override
        public float getPageWidth(int position) {
            return delegate.getPageWidth(flip(position));
        }

        @Override
        public Parcelable saveState() {
            return delegate.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            delegate.restoreState(state, loader);
        }
    }
}
