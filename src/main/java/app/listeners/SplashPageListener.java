package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.melvobex.mudit.listy.activity.SplashActivity;

/**
 * Only a is handled: it forwards the given index to SplashActivity.goToPage. b and c do nothing.
 */
public class SplashPageListener implements ViewPager.h{
    public final SplashActivity activity;

    public SplashPageListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void b(int position, float offset, int offsetPixels) {

    }

    @Override
    public void a(int i) {
        SplashActivity.goToPage(activity, i);
    }

    @Override
    public void c(int i) {

    }
}
