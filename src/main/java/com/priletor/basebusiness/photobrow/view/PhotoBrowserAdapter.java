/*
 * Pager adapter that builds one zoomable image page per URL. Each page is inflated on demand,
 * loads its URL through a new Fresco controller with a progress drawable, and closes the host
 * activity on a single tap. notifyDataSetChanged and getItemPosition work together so that
 * existing pages are rebuilt after a data change.
 */
package com.priletor.basebusiness.photobrow.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.priletor.basebusiness.R;
import com.calravo.core.widget.zoomable.ImageProgressDrawable;
import com.calravo.core.widget.zoomable.TapGestureListener;
import com.calravo.core.widget.zoomable.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;

import java.util.List;

public class PhotoBrowserAdapter extends PagerAdapter {


    private List<String> urls;
    private Activity activity;
    /**
     * Number of upcoming getItemPosition calls that must still report POSITION_NONE.
     */
    private int pendingResets = 0;

    public PhotoBrowserAdapter(List<String> urls, Activity activity) {
        this.urls = urls;
        this.activity = activity;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before super because super makes ViewPager query getItemPosition.
        // With 5 URLs, the next 5 calls return POSITION_NONE, so those pages are destroyed and
        // instantiated again.
        pendingResets = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (pendingResets > 0) {
            pendingResets--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check matches a view to its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public View createItemView(ViewGroup container, int position) {
        View newView = View.inflate(container.getContext(), R.layout.bb_view_pic_browser, null);

        // With null urls, the inflated view is returned without being added to the container.
        if (null == urls) {
            return newView;
        }
        // Index 0 puts the new page first in the container's child order.
        container.addView(newView, 0);
        ZoomableDraweeView draweeView = (ZoomableDraweeView) newView.findViewById(R.id.pic_image);
        draweeView.setAllowTouchInterceptionWhileZoomed(true);
        draweeView.setIsLongpressEnabled(true);
        // A single tap closes the browser; a long press only runs the base handling.
        draweeView.setTapListener(new TapGestureListener(draweeView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                activity.finish();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);

            }
        });

        ImageProgressDrawable progress = new ImageProgressDrawable(container.getContext());
        // The progress drawable is centred inside the image area and starts at 0 without
        // animation.
        draweeView.getHierarchy().setProgressBarImage(progress, ScalingUtils.ScaleType.CENTER_INSIDE);
        draweeView.getHierarchy().setProgress(0, false);

        // Each page gets its own controller for the URL at its position.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(urls.get(position)).build();
        draweeView.setController(controller);

        return newView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned; a null object is ignored.
        View layout = (View) object;
        if (layout != null) {
            container.removeView(layout);
        }
    }

}
