/* Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner), which no registry
 * serves: a view that pages through a list of items with a support-v4 ViewPager, one page holder
 * per page, a row of indicator dots, a tap listener and timed page turning. Only the members the
 * app calls. */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * Lays a ViewPager and a bottom-centred row of dots over one another. setPages installs an adapter
 * that asks the creator for a new holder for each page, and each page change repaints the dots
 * from the two indicator drawables. POSITION_NONE makes notifyDataSetChanged rebuild every page.
 * Turning keeps reposting a main-looper Runnable until stopTurning removes it.
 */
public class ConvenientBanner extends FrameLayout {
	private final ViewPager pager;
	private final LinearLayout dots;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CBViewHolderCreator creator;
	private List data;
	private int[] indicator;
	private OnItemClickListener listener;
	private long interval;

	/**
	 * Turns without animation and wraps from the last page to the first. For example, page 2 of 3
	 * goes to (2+1)%3 = 0; with one page or none it only reposts itself.
	 */
	private final Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
			if (count > 1)
				pager.setCurrentItem((pager.getCurrentItem() + 1) % count, false);
			handler.postDelayed(this, interval);
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
		addView(dots, lp);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDots(position);
			}
		});
	}

	/** Sets the page holder creator and the items the pages show. */
	public ConvenientBanner setPages(CBViewHolderCreator creator, List data) {
		this.creator = creator;
		this.data = data;
		pager.setAdapter(new PageAdapter());
		buildDots();
		return this;
	}

	/** Sets the indicator dot drawables: normal, then selected. */
	public ConvenientBanner setPageIndicator(int[] indicator) {
		this.indicator = indicator;
		buildDots();
		return this;
	}

	public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	/** Starts turning to the next page every ms milliseconds. */
	public ConvenientBanner startTurning(long ms) {
		interval = ms;
		handler.removeCallbacks(turnPage);
		handler.postDelayed(turnPage, ms);
		return this;
	}

	/** Stops turning pages. */
	public void stopTurning() {
		handler.removeCallbacks(turnPage);
	}

	/** Redraws the pages from the list. */
	public void notifyDataSetChanged() {
		if (pager.getAdapter() != null)
			pager.getAdapter().notifyDataSetChanged();
		buildDots();
	}

	private void buildDots() {
		dots.removeAllViews();
		if (indicator == null || data == null)
			return;
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < data.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			dots.addView(dot, lp);
		}
		showDots(pager.getCurrentItem());
	}

	private void showDots(int selected) {
		if (indicator == null)
			return;
		for (int i = 0; i < dots.getChildCount(); i++)
			((ImageView) dots.getChildAt(i)).setImageResource(indicator[i == selected ? 1 : 0]);
	}

	private class PageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Holder holder = (Holder) creator.createHolder();
			View view = holder.createView(getContext());
			holder.showData(getContext(), position, data.get(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onItemClick(position);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
