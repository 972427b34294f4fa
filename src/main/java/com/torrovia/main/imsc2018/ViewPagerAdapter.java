/*
 * Supplies a ViewPager with news pages built on demand. The pager asks getCount how many pages
 * exist and calls instantiateItem to inflate viewpager_item for a position, set its title and pass
 * the image URL to the Universal Image Loader singleton. It calls destroyItem to detach a page it
 * no longer keeps. The inflated View is itself the key object handed back to the pager, which is
 * why isViewFromObject compares by identity.
 */
package com.torrovia.main.imsc2018;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrovia.parser.News.News;

import java.util.List;

// The news carousel: one page per news item, its image and title.
public class ViewPagerAdapter extends PagerAdapter {

	private final Context context;
	/**
	 * getCount reports this value as it is, not listaNews.size(). It must not exceed the list
	 * size, because instantiateItem reads listaNews by position.
	 */
	private final int pagine;
	private final List<News> listaNews;

	public ViewPagerAdapter(Context context, int pagine, List<News> listaNews, Activity activity, ViewPager pager) {
		this.context = context;
		this.pagine = pagine;
		this.listaNews = listaNews;
	}

	@Override
	public int getCount() {
		return pagine;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pagina = LayoutInflater.from(context).inflate(R.layout.viewpager_item, container, false);
		News news = listaNews.get(position);
		((TextView) pagina.findViewById(R.id.titolo)).setText(news.getTitolo());
		ImageLoader.getInstance().displayImage(news.getImmagine(), (ImageView) pagina.findViewById(R.id.image));
		container.addView(pagina);
		return pagina;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
