package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.melvobex.mudit.listy.activity.DashboardActivity;

/**
 * onDrawerOpened passes 1.0f and onDrawerClosed passes 0.0f to setPosition. Each sets the
 * description only while the drawer indicator is enabled: the close description when opened, the
 * open one when closed.
 */
public class DashboardDrawerToggle extends ActionBarDrawerToggle {

    public DashboardDrawerToggle(DashboardActivity dashboardActivity, Activity activity, DrawerLayout drawerLayout,
                                 final Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1.0f);
        if(this.drawerIndicatorEnabled){
            activityImpl.setActionBarDescription(closeDrawerContentDescRes);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0.0f);
        if(this.drawerIndicatorEnabled){
            activityImpl.setActionBarDescription(openDrawerContentDescRes);
        }
    }
}
