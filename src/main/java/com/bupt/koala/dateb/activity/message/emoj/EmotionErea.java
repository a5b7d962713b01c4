/*
 * Emoji picker panel that pages the emoji list into grids of 3 rows by 7 columns, shows them in a
 * ViewPager and draws one indicator dot per page. Each page holds up to 20 emojis plus a final
 * delete cell whose text is DELETE_KEY. Clicks go to the listener set by setPagerViewListener: the
 * delete cell goes to onDeleteImageClicked and every other cell goes to onExpressionClicked.
 * onInitChildren builds every page up front and wires page changes to redraw the dots.
 */
package com.bupt.koala.dateb.activity.message.emoj;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EmotionErea extends BaseViewGroup{
	
		/**
		 * Read at click time, so it can be set before or after the pages are built; while it is
		 * null, clicks are ignored.
		 */
		private EmojiconPagerViewListener pagerViewListener;

	    private final List<Emojicon> emotions;
	    private EmotionPagerAdapter pagerAdapter;
	    private final int emotionRows = 3;
	    private final int emotionColumns = 7;
		/**
		 * Starting page for the dot indicator; it is read only once at init, so the dots start on
		 * page 0.
		 */
		private AtomicInteger bannerIndex=new AtomicInteger(0);
	    public interface EmojiconPagerViewListener{
	    	void onExpressionClicked(Emojicon emojicon);
	    	void onDeleteImageClicked();
	    }
	    

	

	    public EmotionErea(Context context,List<Emojicon> emotions) {
			super(context);
	        this.emotions = emotions;
		}

	    @Override
	    public int getRootViewResId(){
	    	return R.layout.emotion_area;
	    }
	    
	    public void setPagerViewListener(EmojiconPagerViewListener listener) {
	    	this.pagerViewListener = listener;
	    }
	    
		@Override
		public void onInitChildren() {
			ViewPager emotionViewPager = (ViewPager)getRootView().findViewById(R.id.emotion_view_pager);
        	final LinearLayout dot = (LinearLayout)getRootView().findViewById(R.id.dot);
			  // 界面集合
			final List<View> views = new ArrayList<View>();
			views.addAll(getGridViews(emotions));
			pagerAdapter = new EmotionPagerAdapter(views);
			emotionViewPager.setAdapter(pagerAdapter);
			// The modulo keeps the dot index within the page count.
			setDot(bannerIndex.get() % views.size(), dot, views.size());
			emotionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageSelected(int arg0) {
					setDot(arg0 % views.size(), dot, views.size());
				}
			});
			
			
		}
		
	    /**
	     * 根据表情数量以及GridView设置的行数和列数计算Pager数量，并为每一页生成表情GridView
	     */

	    private List<View> getGridViews(List<Emojicon> emojiconDatas){
	    	// One of the 21 cells is kept for the delete icon, leaving 20 emojis per page.
	    	int emotionAllPageSize = emotionRows * emotionColumns - 1;
	        int emotionPageSize = emotionAllPageSize;
	        int emotionSize = emojiconDatas.size();
	        // Ceiling division; for example, 45 emojis give 45 % 20 = 5, so 45 / 20 + 1 = 3 pages.
	        int pageSize = emotionSize % emotionPageSize == 0? emotionSize/emotionPageSize : emotionSize/emotionPageSize + 1;
	        List<View> views = new ArrayList<View>();
			for(int i = 0; i < pageSize; i++){
				View gridView = View.inflate(getContext(), R.layout.emotion_gridview, null);
				GridView gv = (GridView) gridView.findViewById(R.id.gridview);
				gv.setNumColumns(emotionColumns);
				/**
				 * 取出当前页的表情
				 */
				List<Emojicon> subList = new ArrayList<Emojicon>();
				// Full pages take exactly 20 items and the last page takes the rest, e.g. items 40
				// to 44 of 45, before the delete cell is appended.
				if(i != pageSize - 1){
					subList.addAll(emojiconDatas.subList(i * emotionPageSize, (i+1) * emotionPageSize));
				}else{
					subList.addAll(emojiconDatas.subList(i * emotionPageSize, emotionSize));
				}
				//每一页的最后加上删除图标
				Emojicon deleteEmoticon = new Emojicon();
				deleteEmoticon.setEmojiText(EmojiUtils.DELETE_KEY);
				subList.add(deleteEmoticon);
				// getView below inflates row_emotion itself, so the id passed here does not shape
				// the cells.
				final EmojiIconGridAdapter gridAdapter = new EmojiIconGridAdapter(getContext(), 1, subList);
				
				gv.setAdapter(gridAdapter);
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Emojicon emoticon = (Emojicon) gridAdapter.getItem(position);
						if(pagerViewListener != null){
						    String emoticonText = emoticon.getEmojiText();
							// The check compares by text, so any item whose text equals DELETE_KEY
							// is routed to delete.
							if(emoticonText != null && emoticonText.equals(EmojiUtils.DELETE_KEY)){
								pagerViewListener.onDeleteImageClicked();
							}else{
								pagerViewListener.onExpressionClicked(emoticon);
							}
						}
					}
				});
				views.add(gridView);
			}
	    	return views;
	    }
	    
	    /**
	     * Holds the prebuilt pages. instantiateItem adds the stored view and returns it as its
	     * key, which is why isViewFromObject compares identity. destroyItem only detaches the
	     * view, so the same page can be reattached later.
	     */
	    private class EmotionPagerAdapter extends PagerAdapter {
			private final List<View> views;
			private final ViewPager.LayoutParams params;

			public EmotionPagerAdapter(List<View> views) {
				this.views = views;
				this.params = new ViewPager.LayoutParams();
				this.params.height = ViewPager.LayoutParams.WRAP_CONTENT;
				this.params.width = ViewPager.LayoutParams.WRAP_CONTENT;
			}

			@Override
			public int getCount() {
				return views.size();
			}
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position), params);
				return views.get(position);
			}
			
		}
	    
	    private class EmojiIconGridAdapter extends ArrayAdapter<Emojicon> {
	    
	    	public EmojiIconGridAdapter(Context context, int imgViewResourceId,
	    			List<Emojicon> datas) {
	            super(context, imgViewResourceId, datas);
	        }
	    
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	// Reuses a recycled cell when one is given and inflates row_emotion only
	        	// otherwise.
	        	if (convertView == null) {
	            	convertView = View.inflate(getContext(), R.layout.row_emotion, null);
	            }
	            ImageView imageView = (ImageView) convertView.findViewById(R.id.emotion_icon);
	            Emojicon emoji = getItem(position);
	            // The delete cell shows a fixed drawable instead of a bitmap.
	            if(EmojiUtils.DELETE_KEY.equals(emoji.getEmojiText())){
	                imageView.setImageResource(R.drawable.emotion_delete);
	            }else{
	            	if(emoji.getIcon() != null){
	            		imageView.setImageBitmap(emoji.getIcon());
	            	}
	            }
	            return convertView;
	        }
	          
    }
	    
    /**
     * Rebuilds the indicator from scratch: size dots, using the filled layout at position and the
     * empty one elsewhere. For example, position 1 with size 3 gives empty, filled, empty.
     */
    private void setDot (final int position, LinearLayout dot, int size){
        dot.removeAllViews();
        for(int i = 0; i< size; i++){
			if (position == i) {
				dot.addView(LayoutInflater.from(getContext()).inflate(R.layout.operations_dot, null));
			} else {
				dot.addView(LayoutInflater.from(getContext()).inflate(R.layout.operations_empty_dot, null));
			}
        }
    }


}
