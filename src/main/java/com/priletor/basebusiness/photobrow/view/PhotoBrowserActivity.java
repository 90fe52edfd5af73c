/*
 * Full-screen image viewer. newIntent packs the image URLs, start index, show-next flag, optional
 * descriptions and indicator style into extras. onCreate reads them, gives the list to
 * PhotoBrowserAdapter in the ViewPager, and picks either the dot or the text indicator. Page
 * callbacks registered on the dot indicator keep currentPosition, the description and the
 * "n/total" label in step, and a touch listener on the pager toggles the swipe-left tip on the
 * last page. initialIndexPending makes the first scroll callback label the start index rather than
 * the position the pager reports.
 */
package com.priletor.basebusiness.photobrow.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.priletor.basebusiness.R;
import com.priletor.basebusiness.utils.ViewUtils;
import com.priletor.core.widget.viewpagerindicator.CirclePageIndicator;
import com.calravo.core.utils.toast.ToastUtils;

import java.util.ArrayList;

/**
 * 图片浏览
 */
public class PhotoBrowserActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private View nextTip; //提示左滑继续浏览的tips

    private ArrayList<String> images;
    private int startIndex;
    private int currentPosition;
    private boolean showNext, initialIndexPending = false;

    //textView for image description
    private TextView descriptionView;
    private ArrayList<String> descriptions;

    // tv for indicator
    private TextView indicatorText;

    /**
     * indicatorType 0 selects dots and 1 selects the text label. The lists are stored as
     * Serializable, which is why they must be ArrayLists. start is not range-checked here.
     */
    public static Intent newIntent(Activity activity, ArrayList<String> images, int start, boolean showNext, ArrayList<String> descriptions, int indicatorType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", images);
        bundle.putInt("index", start);
        bundle.putBoolean("isShowNext", showNext);
        bundle.putSerializable("img_desc",descriptions);
        bundle.putInt("indicator_type",indicatorType);// 0 原点 1文字
        Intent intent = new Intent(activity, PhotoBrowserActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupListeners();

        // Set before the extras are read so that the first onPageScrolled call after creation uses
        // start-index labelling.
        initialIndexPending = true;
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing image list show a toast and close the screen before any view
        // is filled.
        if(bundle == null){
            ToastUtils.show(this,"传入参数出错");
            finish();
            return;
        }

        images = (ArrayList<String>) bundle.getSerializable("images");
        startIndex = bundle.getInt("index", 0);
        showNext = bundle.getBoolean("isShowNext", false);
        if (images == null) {
            ToastUtils.show(this, "传入参数出错");
            finish();
            return;
        }
        // An empty list leaves the pager without an adapter and the indicator unbound.
        if (images.size() > 0) {
            viewPager.setAdapter(new PhotoBrowserAdapter(images, this));
            // ViewPager clamps an out-of-range start to the last page; updateIndicator clamps the
            // label the same way.
            viewPager.setCurrentItem(startIndex);
            indicator.setViewPager(viewPager);
        }
        // When showNext is true the tip is hidden here, and later code only reveals it when
        // showNext is false.
        if (showNext) {
            ViewUtils.setGone(nextTip, true);
        }

        // check description
        descriptions = (ArrayList<String>)bundle.getSerializable("img_desc");

        // check indicator type
        if(bundle.getInt("indicator_type", 0) == 0){
            // Type 0, or no type given, shows the dots; 1 shows the text label; any other value
            // leaves both views as the layout sets them.
            indicator.setVisibility(View.VISIBLE);
            indicatorText.setVisibility(View.GONE);
        }else if (bundle.getInt("indicator_type", 0) == 1){
            indicator.setVisibility(View.GONE);
            indicatorText.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The layout must be set before the lookups, and this runs before setupListeners because the
     * listeners use these views.
     */
    private void bindViews() {
        setContentView(R.layout.bb_activity_photo_browser);
        viewPager = (ViewPager) findViewById(R.id.viewpager_image);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator_image);
        nextTip = findViewById(R.id.tv_tip_next);
        descriptionView = (TextView) findViewById(R.id.tv_image_description);
        indicatorText = (TextView) findViewById(R.id.tv_indicator);
    }

    private void setupListeners() {

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the first scroll callback takes this branch. The flag is still true inside
                // updateIndicator, so the label uses startIndex: startIndex 2 with 5 images gives
                // "3/5", and startIndex 7 gives "5/5". The flag is cleared afterwards.
                if(initialIndexPending){
                    currentPosition = position;
                    updateIndicator(startIndex);
                    initialIndexPending=false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Selecting any page except the last hides the tip when showNext is false.
                if (position != images.size() - 1 && !showNext) {
                    ViewUtils.setGone(nextTip, true);
                }
                // Once the flag is cleared, the label is position + 1: position 0 of 5 gives
                // "1/5".
                updateIndicator(position);
            }
            private void updateIndicator(int position){
                // An empty description list, or a position past its end, leaves the description
                // as it is. For example, with 5 images and 3 descriptions, pages 4 and 5 keep it.
                if(descriptions!=null && position<descriptions.size()){
                    descriptionView.setText(descriptions.get(position) == null ? "" : descriptions.get(position));
                }
                if(initialIndexPending){
                    // A start index past the end is labelled as the last image.
                    if(startIndex >= images.size()){
                        indicatorText.setText(images.size() + "/" + images.size());
                    }else{
                        indicatorText.setText(startIndex+1 + "/" + images.size());
                    }
                }else{
                    indicatorText.setText(position+1 + "/" + images.size());
                }
            }
        });

        // Returns false so the pager still handles swipes; this listener only measures horizontal
        // travel.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            private float downX, upX;
            private boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The first MOVE event resets downX, so distance is measured from the
                            // first move point, not the touch-down point.
                            if (!moved) {
                                moved = true;
                                downX = event.getX();
                            }
                            break;
                        // A cancelled gesture is treated like a release.
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            moved = false;
                            upX = event.getX();
                            // On the last page, a leftward drag of more than 20 px with showNext
                            // false toggles the tip; for example downX 300 and upX 250 gives 50.
                            // Every other release hides the tip.
                            if (currentPosition == images.size() - 1) {
                                if (downX - upX > 20 && !showNext) {
                                    if (nextTip.isShown()) {
                                        ViewUtils.setGone(nextTip, true);
                                    } else {
                                        ViewUtils.setGone(nextTip, false);
                                    }
                                } else {
                                    ViewUtils.setGone(nextTip, true);
                                }
                            } else {
                                ViewUtils.setGone(nextTip, true);
                            }
                    }
                } catch (Exception e){
                }
                // Any exception above is swallowed, and the event always goes on to the pager.
                return false;
            }
        });
    }

}
