/*
 * Runs an abstract subscription screen built around a ViewPager of slides, with an indicator tab
 * strip. onCreate reads the child from the intent, sets the subclass layout, fills default slide
 * titles and wires the pager, then reports page 0 to the onPageSelected hook. The adapter builds
 * each page from getSlideLayoutId. It uses the slide name at the same index to choose the image
 * and to set up optional details and rating views. Subclasses may replace slideTitles and
 * slideNames after super.onCreate.
 */
package org.nordatra.app.activityes.subscription;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.subscription.base.SubscriptionBaseActivity;
import org.nordatra.app.inappbilling.SubscriptionScreenSlides;
import org.nordatra.app.utils.ImageLoaderWrapper;
import org.nordatra.family.parent.Child;

import unnamed.BitmapUtils;
import unnamed.ImageUrls;
import unnamed.PriceFormatter;

abstract public class SubscriptionWithSliderActivity extends SubscriptionBaseActivity {

    protected View measuredView;
    protected View container;

    protected ViewPager viewPager;

    /**
     * Paired by index with slideTitles. The adapter reads slideNames[position] for every position
     * below slideTitles.length, so this array must be at least as long as the titles.
     */
    protected String[] slideNames = new String[]{"slide_1", "slide_2", "slide_3", "slide_5", "slide_8"};
    protected String[] slideTitles;
    protected String avatarUrl;
    protected int imageRadius;

    /**
     * The formatter is resolved on the first getValue call, which happens only when a details text
     * is built.
     */
    private Lazy<PriceFormatter> priceProvider = KoinJavaComponent.inject(PriceFormatter.class);
    protected Child child;

    /**
     * Holds 490dp in pixels and serves as the lower bound for the container height in
     * preDrawListener.
     */
    protected int maxHeight;

    public abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        // Close cancels and finishes, and the click still goes on to super.onClick afterwards.
        if (v.getId() == R.id.close) {
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // The value depends on screen density: at density 2.0 it comes to 980 px.
       maxHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 490, getResources().getDisplayMetrics());

        // This can be null when the extra is absent, and the details code below checks for that.
        child = (Child) getIntent().getSerializableExtra("CHILD_EXTRAS");
        setContentView(this.getLayoutId());
        super.onCreate(savedInstanceState);

        slideTitles = new String[]{getString(R.string.subscription_slide_1), getString(R.string.subscription_slide_2), getString(R.string.subscription_slide_3), getString(R.string.subscription_slide_5), getString(R.string.subscription_slide_8)};

        measuredView = findViewById(R.id.container_border);
        // Height syncing is wired only when the layout has container_border, and such a layout
        // must also contain container.
        if (measuredView != null) {
            container = findViewById(R.id.container);
            container.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(pageListener);
        TabLayout indicator = findViewById(R.id.tab_layout);
        indicator.setupWithViewPager(viewPager, true);
        // At this point slideTitles always has five entries, so the indicator is hidden here only
        // if that default changes.
        if (slideTitles.length <= 1) {
            indicator.setVisibility(View.GONE);
        }

        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // The listener fires only on later page changes, so page 0 is reported by hand.
        pageListener.onPageSelected(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Keeps the container at least maxHeight tall, growing with the measured view.
    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // With maxHeight 980, a measured height of 1200 gives 1200, while 600 gives 980.
            int targetHeight = Math.max(maxHeight, measuredView.getHeight());

            if (params.height == targetHeight) {
                // Once the height already matches, the frame is allowed to draw, which ends the
                // resize loop.
                return true;
            }
            params.height = targetHeight;
            container.setLayoutParams(params);
            // Cancelling this draw lets layout run again with the new height, and the next pass
            // returns true.
            return false;
        }
    };

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Forwards to the activity's overridable hook.
            SubscriptionWithSliderActivity.this.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Does nothing here; subclasses override it to react to page changes.
     */
    public void onPageSelected(int position) {

    }

    protected int getSlideLayoutId() {
        return R.layout.page_subscription;
    }

    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // The page count comes from the titles, so replacing slideTitles changes the number of
            // pages.
            return slideTitles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // The page is inflated without a parent and is attached to the collection at the end
            // of the method.
            View v = LayoutInflater.from(SubscriptionWithSliderActivity.this).inflate(getSlideLayoutId(), null, false);
            String slideName = slideNames[position];
            TextView text = (TextView) v.findViewById(R.id.message);
            text.setText(slideTitles[position]);

            String imageUrl = SubscriptionScreenSlides.getSlidePath(slideName);
            int imageResource = SubscriptionScreenSlides.getSlideResource(slideName);

            ImageView image = (ImageView) v.findViewById(R.id.image);
            // A remote path wins, and the bundled resource serves as its placeholder and error
            // image.
            if (imageUrl != null) {
                ImageLoaderWrapper.loadImageInto(imageUrl, image, imageResource, imageResource);
            } else if ("slide_19".equalsIgnoreCase(slideName)) {
                // Shows the result of makeRounded with no bitmap, then loads avatarUrl and rounds
                // it through bindBitmap.
                image.setImageBitmap(BitmapUtils.makeRounded(null, imageRadius));
                ImageLoaderWrapper.loadImage(ImageUrls.build(avatarUrl), 0, 0, bitmap -> bindBitmap(image, bitmap));
            } else {
                image.setImageResource(imageResource);
            }


            TextView details = v.findViewById(R.id.details);
            if (details != null) {
                // Only w_new_slide_1 (with a child) and w_new_slide_7 show details, and all other
                // slides hide them.
                if (child != null && "w_new_slide_1".equalsIgnoreCase(slideName)) {
                    // For "5430" this gives hours 1 and minutes (5430-3600)/60 = 30. An empty
                    // value becomes 0.
                    Long seconds = TextUtils.isEmpty(child.secondsToSwitch) ? 0L : Long.parseLong(child.secondsToSwitch);
                    Long hours = seconds / 3600;
                    Long minutes = (seconds - hours * 3600) / 60;
                    // Both parts must be nonzero: 7200 gives 2 h 0 min, so the details are hidden.
                    if (hours != 0 && minutes != 0) {
                        details.setText(getString(R.string.subscription_watch_free_time_left, priceProvider.getValue().getFormattedPrice(), hours, minutes));
                        details.setVisibility(View.VISIBLE);
                    } else {
                        details.setVisibility(View.GONE);
                    }
                } else if ("w_new_slide_7".equalsIgnoreCase(slideName)) {
                    details.setText(getString(R.string.subscription_watch_second_day_details, priceProvider.getValue().getFormattedPrice()));
                    details.setVisibility(View.VISIBLE);
                } else {
                    details.setVisibility(View.GONE);
                }
            }

            View rateImagesSecond = v.findViewById(R.id.rate_images_second);
            View rateImagesFirst = v.findViewById(R.id.rate_images_first);
            View rateStars = v.findViewById(R.id.rate_stars);
            // The rating views are touched only when the slide layout has all three of them.
            if(rateImagesSecond != null && rateImagesFirst != null && rateStars != null) {
                // w_new_slide_6 shows only the stars and uses the rate title color, while every
                // other slide shows the images.
                if ("w_new_slide_6".equalsIgnoreCase(slideName)) {
                    rateImagesFirst.setVisibility(View.GONE);
                    rateImagesSecond.setVisibility(View.GONE);
                    rateStars.setVisibility(View.VISIBLE);
                    text.setTextColor(text.getResources().getColor(R.color.subscription_slide_rate_title));
                } else {
                    rateImagesFirst.setVisibility(View.VISIBLE);
                    rateImagesSecond.setVisibility(View.VISIBLE);
                    rateStars.setVisibility(View.GONE);
                    text.setTextColor(text.getResources().getColor(R.color.subscription_slide_title));
                }
            }

            collection.addView(v);
            return v;
        }

        // Returns Unit because the image loader's callback is a Kotlin function.
        private Unit bindBitmap(ImageView imageView, Bitmap bitmap) {
            imageView.setImageBitmap(BitmapUtils.makeRounded(bitmap, imageRadius));
            return Unit.INSTANCE;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, so identity comes from equals on that view.
            return arg0.equals(arg1);
        }

    };
}
