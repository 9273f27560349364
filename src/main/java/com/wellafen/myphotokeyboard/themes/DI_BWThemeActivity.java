/*
 * Shows a full-screen pager of the six bw_theme images that slides on its own every three seconds
 * and saves the visible one when Select is tapped. init fills the pager, wires the circle
 * indicator and starts a Timer whose background ticks post the Update runnable to a main-thread
 * Handler, while onPageSelected keeps currentPage and BWPos on the shown page. Select writes BWPos
 * and theme flags to the MyPref preferences and to DI_Utills statics, stops the auto-slide and
 * closes the screen half a second later. onDestroy cancels the timer.
 */
package com.wellafen.myphotokeyboard.themes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellafen.myphotokeyboard.DI_Utills;
import com.wellafen.myphotokeyboard.R;
import com.wellafen.myphotokeyboard.viewpager.DI_CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DI_BWThemeActivity extends Activity {

    /**
     * Drawable ids in pager order; a page index, and so the saved BWPos, is a position in this
     * array, 0 to 5.
     */
    private static final Integer[] IMAGES = {R.drawable.bw_theme1,
            R.drawable.bw_theme2, R.drawable.bw_theme3,
            R.drawable.bw_theme4, R.drawable.bw_theme5,
            R.drawable.bw_theme6};
    private static ViewPager mPager;
    /**
     * Static, so it keeps its value across instances of this screen; init does not reset it.
     */
    private static int currentPage = 0;
    /**
     * Set to IMAGES.length in init; Update wraps currentPage back to 0 on reaching it.
     */
    private static int NUM_PAGES = 0;
    /**
     * Position of the visible page, written to preferences and DI_Utills when Select is tapped.
     */
    public static int BWPos = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();
    Handler handler;
    Runnable Update;
    /**
     * Set true on select; while true, timer ticks post nothing. Each new instance clears it.
     */
    public static boolean stop;
    Timer swipeTimer;

    LinearLayout layTop;
    ImageView btnBack, ivSelect;
    ImageView select;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.di_activity_bwtheme_new);

        // The same MyPref file is written by the key chooser screen, so both screens change one
        // shared set of flags.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        layTop = (LinearLayout) findViewById(R.id.layTop);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        select = (ImageView) findViewById(R.id.btnSelect);
        ivSelect = (ImageView) findViewById(R.id.ivSelect);
        // The selected tick stays hidden until Select is tapped.
        ivSelect.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // init must run before any Select tap, because the Select handler uses the handler and
        // Update that init creates.
        init();

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Saving this theme clears the check_key and isFontColor flags that the key
                // chooser screen sets; commit writes synchronously before the in-memory DI_Utills
                // copies are updated.
                editor.putInt("BWPos", BWPos);
                editor.putBoolean("isBw", true);
                editor.putBoolean("check_key", false);
                editor.putBoolean("isFontColor", false);
                editor.commit();
                DI_Utills.BWPos = BWPos;
                DI_Utills.isBw = true;
                // removeCallbacks drops an Update that is already queued, and stop keeps later
                // timer ticks from queuing more, so the pager stays on the chosen page.
                handler.removeCallbacks(Update);
                stop = true;
                DI_Utills.check_key = false;
                DI_Utills.isFontColor = false;
                Toast.makeText(getApplicationContext(),"Theme Set Successfully",Toast.LENGTH_LONG).show();

                ivSelect.setVisibility(View.VISIBLE);

                // Finishing 500 ms later leaves the selected tick visible briefly before the
                // screen closes.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },500);
            }
        });

        setLayout();
    }

    private void init() {
        for (int i = 0; i < IMAGES.length; i++) {
            ImagesArray.add(IMAGES[i]);
        }

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new DI_SlidingImage_Adapter(DI_BWThemeActivity.this, ImagesArray));

        DI_CirclePageIndicator indicator = (DI_CirclePageIndicator) findViewById(R.id.indicator);

        indicator.setViewPager(mPager);

        // The indicator radius is 5 dp converted to pixels; for example, density 3.0 gives 15 px.
        final float density = getResources().getDisplayMetrics().density;

        indicator.setRadius(5 * density);

        NUM_PAGES = IMAGES.length;
        // The pager opens on the first page, so that is the one Select saves until another shows.
        BWPos = 0;
        stop = false;

        // Auto start of viewpager
        handler = new Handler();
        Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // The post-increment shows currentPage and then advances it; with 6 pages the
                // pager shows 0 through 5, and the next tick resets currentPage to 0.
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // Ticks run on a background thread, first after 3 s and then every 3 s. They only post to
        // handler, so setCurrentItem runs on the thread that created handler, which is the main
        // thread during onCreate.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!stop)
                    handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // currentPage becomes the page after the shown one, so auto-slide goes on from
                // there. BWPos follows the visible page, so Select saves whatever is showing.
                currentPage = position + 1;
                BWPos = position;
                DI_Utills.BWPos=BWPos;
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }

    void setLayout() {
        // Sizes scale from a 1080x1920 reference with integer division; on a 720x1280 screen the
        // top bar is 720 wide and 1280*150/1920 = 100 px tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
                getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        layTop.setLayoutParams(params);

        // The Back and Select buttons are 100x100 at the reference size; at 720x1280 both sides
        // come to 66 px, since 66.67 truncates.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 100 / 1080,
                getResources().getDisplayMetrics().heightPixels * 100 / 1920);
        btnBack.setLayoutParams(params1);

        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*100/1080,
                getResources().getDisplayMetrics().heightPixels*100/1920);
        select.setLayoutParams(params2);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from posting Update after the activity is gone.
        swipeTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
