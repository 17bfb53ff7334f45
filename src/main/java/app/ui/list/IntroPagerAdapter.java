/*
 * Supplies two static login intro pages to a ViewPager. Each page inflates the same layout with a
 * different banner image, and the page view itself serves as the page key.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import app.res2.DrawableIds;
import app.res2.IdRes;
import app.res2.LayoutRes;

public class IntroPagerAdapter extends PagerAdapter {

    public IntroPagerAdapter() {
        super();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A fixed count; instantiateItem sets an image only for positions 0 and 1.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ConstraintLayout item = (ConstraintLayout) LayoutInflater.from(container.getContext()).inflate(LayoutRes.login_introduce_item, container, false);
        ImageView itemImage = item.findViewById(IdRes.login_introduce_item_image);
        switch (position) {
            case 0:
                itemImage.setImageResource(DrawableIds.icon_login_banner1);
                break;
            case 1:
                itemImage.setImageResource(DrawableIds.icon_login_banner3);
                break;
        }
        // PagerAdapter expects the page to be added to the container here; destroyItem removes
        // that same view.
        container.addView(item);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view as its key.
        return view == object;
    }
}
