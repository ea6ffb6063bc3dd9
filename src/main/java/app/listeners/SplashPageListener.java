package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.melvobex.mudit.listy.activity.SplashActivity;

/**
 * Only onPageSelected is handled: it forwards the given index to SplashActivity.goToPage.
 * onPageScrolled and onPageScrollStateChanged do nothing.
 */
public class SplashPageListener implements ViewPager.OnPageChangeListener{
    public final SplashActivity activity;

    public SplashPageListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        SplashActivity.goToPage(activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
