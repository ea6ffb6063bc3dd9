package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import c.b.k.c;

import com.melvobex.mudit.listy.activity.DashboardActivity;

/**
 * c passes 1.0f and d passes 0.0f to e. Each calls a.a only while this.e is true, with g in c and
 * f in d.
 */
public class DashboardDrawerToggle extends c {

    public DashboardDrawerToggle(DashboardActivity dashboardActivity, Activity activity, DrawerLayout drawerLayout,
                                 final Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public void c(View drawerView) {
        e(1.0f);
        if(this.e){
            a.a(g);
        }
    }

    @Override
    public void d(View drawerView) {
        e(0.0f);
        if(this.e){
            a.a(f);
        }
    }
}
