/*
 * Supplies the three walkthrough pages to a ViewPager. Each page is inflated on first request,
 * given the custom font and stored by position in mPagesCache. Later requests reuse the stored
 * view, and destroyItem only detaches the page from the pager, so the cache keeps it for the next
 * visit.
 */
package net.welnetix.PizzeriaDenylo.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.util.FontUtils;

/* Creo una clase Adapter para post-inflar las vistas de cada
 * página del Tutorial. (Lo inflo yo para mantener control.)
 *  
 */
public class TutorialPageAdapter extends PagerAdapter {
	private Context mContext;
	
	//Inflado de paginas
	int[] mTutorialPages = {  
			R.layout.walkthrough_screen_1,
			R.layout.walkthrough_screen_2,
			R.layout.walkthrough_screen_3
	};
	
	LayoutInflater mLayoutInflater;
	
	//Cache de las paginas
	List<ViewGroup> mPagesCache;
	
	public TutorialPageAdapter(Context context) { 
		this.mContext = context;
		
		mPagesCache = new ArrayList<ViewGroup>();
		// Pre-filling with nulls sizes the list to the page count, so get returns null for pages
		// not yet built and set can store by position.
		for(int page = 0; page < mTutorialPages.length; page ++)
			mPagesCache.add(null);
		
		mLayoutInflater = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() { 
		return mTutorialPages.length;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		ViewGroup page = mPagesCache.get(position); // If we looked for this
													// before, we recycle this
													// instance
		if (page == null) {
			page = (ViewGroup) mLayoutInflater.inflate(mTutorialPages[position],null);
			ViewGroup mLayoutRootNode = ((ViewGroup) page.findViewById(R.id.rootNode));
			FontUtils.setAnomolyTypeFace(mContext,mLayoutRootNode);

			// Only the last page gets the extra button handling, and only when it is first
			// inflated.
			if (position == getCount() - 1)
				adaptButtonAppearance(mLayoutRootNode);
				
			mPagesCache.set(position, page);
		}
		((ViewPager) collection).addView(page);
		
		return page;
	}

	private void adaptButtonAppearance(ViewGroup mLayoutRootNode) {
		mLayoutRootNode.findViewById(R.id.btnImInterested);
		mLayoutRootNode.findViewById(R.id.btnHowToGet);
	}
	
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((ViewGroup) view);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison matches
		// a page to its key.
		return view == object;
	}
}
