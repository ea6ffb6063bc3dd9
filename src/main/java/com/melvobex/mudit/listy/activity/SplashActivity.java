/*
 * Runs a four-page onboarding pager of feature grids, shown either on launch until dismissed once
 * or on demand when started with the "IsMenuCall" extra. onCreate reads a stored flag to choose
 * between building the pager and leaving at once. The adapter makes one fragment per page, and a
 * SplashPageListener receives the activity. The static helpers let outside code move the
 * highlighted page or leave, and finishOnboarding is the one exit path. The fragments read the
 * static appContext, so onCreate must set it before the pager creates any page.
 */
package com.melvobex.mudit.listy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.melvobex.mudit.listy.R;

import app.list.adapter.SplashAdapter;
import app.listeners.SplashPageListener;
import app.prefs.AppPrefs;

public class SplashActivity extends AppCompatActivity {

    public  ViewPager featurePager;
    /**
     * Index of the page being shown, from 0 to 3. When it is 3, Next reads Done and a tap ends
     * onboarding instead of paging.
     */
    public  int       currentPage;
    public  TextView  nextButton;
    /**
     * Static so the static nested fragments can reach resources. It holds this activity instance.
     */
    public  static       Context     appContext;
    /**
     * True only when started with the "IsMenuCall" extra. In that case the stored flag is neither
     * read nor written, and no dashboard is started on exit.
     */
    public  boolean     fromMenu;

    /**
     * One indicator per page, so its length must equal getCount and the 3 in the last-page tests.
     * It stays null when the pages are skipped.
     */
    public ImageView[] pageIndicators;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        appContext  = this;
        currentPage = 0;

        // Defaults to false, so a plain launch takes the first-run path.
        fromMenu = getIntent().getBooleanExtra("IsMenuCall", false);

        nextButton = findViewById(R.id.txtVwNext);

        // The pages are always shown when opened from the menu, otherwise only until dismissed once
        boolean showPages = true;
        if (!fromMenu) {
            AppPrefs prefs = AppPrefs.getInstance(appContext);
            // Defaults to true, so pages show until finishOnboarding has stored false under this
            // key.
            showPages = AppPrefs.sharedPreferences.getBoolean(prefs.displaySplashKey, true);
        }

        if (showPages)
        {
            featurePager = findViewById(R.id.featurePager);
            SplashPagerAdapter pagerAdapter = new SplashPagerAdapter(getSupportFragmentManager());
            featurePager.setAdapter(pagerAdapter);
            featurePager.addOnPageChangeListener(new SplashPageListener(this));

            pageIndicators = new ImageView[4];
            pageIndicators[0] = findViewById(R.id.imageViewPageInd1);
            pageIndicators[1] = findViewById(R.id.imageViewPageInd2);
            pageIndicators[2] = findViewById(R.id.imageViewPageInd3);
            pageIndicators[3] = findViewById(R.id.imageViewPageInd4);

            // Sets the first indicator and the button text directly rather than waiting for a
            // page-change event.
            selectPage(0);
        }
        else
            finishOnboarding();

        // From the menu, nothing is saved and no new screen opens, so Skip becomes a Back label.
        if (fromMenu) {
            ((TextView) findViewById(R.id.txtVwSkip)).setText(appContext.getString(R.string.text_back));
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 2 this moves the pager to page 3. currentPage itself changes only in
                // selectPage. On page 3 the tap finishes instead.
                if (currentPage < 3)
                    featurePager.setCurrentItem(currentPage+1);
                else
                    finishOnboarding();
            }
        });

        findViewById(R.id.txtVwSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipOnboarding(SplashActivity.this);
            }
        });
    }

    /**
     * Forwards to the instance method so code that holds only the activity reference can end
     * onboarding.
     */
    public static void skipOnboarding(SplashActivity activity){
        activity.finishOnboarding();
    }

    /**
     * Static forwarder to selectPage, for callers holding only the activity.
     */
    public static void goToPage(SplashActivity activity, int pNum){
        activity.selectPage(pNum);
    }

    /**
     * Highlights the indicator whose index equals pNum and clears the others. For example, pNum 3
     * highlights the fourth indicator and sets the text to Done. There is no range check, so a
     * value outside 0..3 leaves every indicator unhighlighted.
     */
    public final void selectPage(int pNum){
        currentPage = pNum;
        for(int i = 0; i < pageIndicators.length; i++){
            pageIndicators[i].setImageResource((i==pNum) ?R.drawable.page_indicator_02 : R.drawable.page_indicator_01);
        }

        nextButton.setText((currentPage<3) ? appContext.getString(R.string.text_next) : appContext.getString(R.string.text_done));
    }

    /**
     * Runs on every resume, so coming back to this screen reapplies fullscreen and hides the
     * action bar again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window w = getWindow();
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Only the first-run path records that onboarding was seen and opens the dashboard. Both paths
     * then close this activity.
     */
    public final void finishOnboarding(){

        if(!fromMenu) {
            AppPrefs prefs = AppPrefs.getInstance(appContext);
            // The editor is kept on the shared prefs object, so a fresh one is taken before each
            // write.
            prefs.editor = AppPrefs.sharedPreferences.edit();
            prefs.editor.putBoolean(prefs.displaySplashKey, false);
            // apply writes in the background, so the flag may reach storage after the dashboard
            // starts.
            prefs.editor.apply();
            startActivity(new Intent(appContext, DashboardActivity.class));
        }

        finish();
    }

    // Nested Classes

    public class SplashPagerAdapter extends FragmentPagerAdapter {

        public SplashPagerAdapter(FragmentManager pFragmentManager){
            super(pFragmentManager);
        }

        /**
         * Positions 0 to 3 map to the four page fragments. The default branch covers position 3
         * and any higher index.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: return new SplashTasksPage1Fragment();
                case 1: return new SplashTasksPage2Fragment();
                case 2: return new SplashPage2Fragment();
                default: return new SplashPage3Fragment();
            }
        }

        @Override
        public int getCount() {
            // Must match the length of pageIndicators and the last-page index of 3 used in
            // onCreate and selectPage.
            return 4;
        }
    }

    /**
     * Nested fragments are static so the framework can recreate them without an activity instance.
     * For that reason they read appContext instead of the outer fields.
     */
    public static class SplashTasksPage1Fragment extends Fragment
    {
        @Override
        public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
            // Inflate the layout for this fragment
            ViewGroup layout = (ViewGroup) pInflater.inflate(R.layout.splash_page1, pContainer, false);

            TextView headerText = layout.findViewById(R.id.splashHeaderText);
            headerText.setText(appContext.getString(R.string.splash_header1));

            GridView splashFeaturesGrid = layout.findViewById(R.id.gridViewItems);

            // Icons pair by position with the entries of the string array passed alongside, so
            // both hold six items in the same order.
            int[] icons = {R.mipmap.ic_splash_grocery, R.mipmap.ic_splash_todo,
                    R.mipmap.ic_splash_checklist, R.mipmap.ic_splash_tasklist,
                    R.mipmap.ic_splash_shopping_list, R.mipmap.ic_splash_bill};

            SplashAdapter splashAdapter =
                    new SplashAdapter(appContext, appContext.getResources()
                            .getStringArray(R.array.splash_tasks_array1), icons, 1);

            splashFeaturesGrid.setAdapter(splashAdapter);

            return layout;
        }
    }

    /**
     * Reuses the first header and the same layout, continuing the task grid with a second set of
     * six icons and labels.
     */
    public static class SplashTasksPage2Fragment extends Fragment
    {
        @Override
        public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
            // Inflate the layout for this fragment
            ViewGroup layout = (ViewGroup) pInflater.inflate(R.layout.splash_page1, pContainer, false);

            ((TextView) layout.findViewById(R.id.splashHeaderText)).setText(appContext.getString(R.string.splash_header1));

            GridView splashFeaturesGrid = layout.findViewById(R.id.gridViewItems);

            int[] icons = {R.mipmap.ic_splash_notes, R.mipmap.ic_splash_expenses,
                    R.mipmap.ic_splash_medicines, R.mipmap.ic_splash_confidential,
                    R.mipmap.ic_splash_web, R.mipmap.ic_splash_fb};

            SplashAdapter splashAdapter =
                    new SplashAdapter(appContext, appContext.getResources()
                            .getStringArray(R.array.splash_tasks_array2), icons, 1);

            splashFeaturesGrid.setAdapter(splashAdapter);

            return layout;
        }
    }

    /**
     * Same grid layout with the second header. It passes 2 rather than 1 as the adapter's last
     * argument.
     */
    public static class SplashPage2Fragment extends Fragment
    {
        @Override
        public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
            // Inflate the layout for this fragment
            ViewGroup layout = (ViewGroup) pInflater.inflate(R.layout.splash_page1, pContainer, false);

            ((TextView) layout.findViewById(R.id.splashHeaderText)).setText(appContext.getString(R.string.splash_header2));

            GridView splashFeaturesGrid = layout.findViewById(R.id.gridViewItems);

            int[] icons = {R.mipmap.ic_splash_notes_app, R.mipmap.ic_splash_list,
                    R.mipmap.ic_splash_notes_list, R.mipmap.ic_splash_check_list,
                    R.mipmap.ic_splash_task_list, R.mipmap.ic_splash_web_list};

            SplashAdapter splashAdapter =
                    new SplashAdapter(appContext, appContext.getResources()
                            .getStringArray(R.array.splash_features_array1), icons, 2);

            splashFeaturesGrid.setAdapter(splashAdapter);

            return layout;
        }
    }

    /**
     * Last page: third header and feature array, with six icons matched to it by position.
     */
    public static class SplashPage3Fragment extends Fragment
    {
        @Override
        public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
            // Inflate the layout for this fragment
            ViewGroup layout = (ViewGroup) pInflater.inflate(R.layout.splash_page1, pContainer, false);

            ((TextView) layout.findViewById(R.id.splashHeaderText)).setText(appContext.getString(R.string.splash_header3));

            GridView splashFeaturesGrid = layout.findViewById(R.id.gridViewItems);

            int[] icons = {R.mipmap.ic_reminder_db, R.mipmap.ic_lock_db,
                    R.mipmap.ic_pin_db,
                    R.mipmap.ic_share, R.mipmap.ic_splash_priority, R.mipmap.ic_splash_todo};

            SplashAdapter splashAdapter =
                    new SplashAdapter(appContext, appContext.getResources()
                            .getStringArray(R.array.splash_features_array2), icons, 1);

            splashFeaturesGrid.setAdapter(splashAdapter);

            return layout;
        }
    }

}
