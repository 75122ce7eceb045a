/*
 * Shows one push message passed as the serializable extra "PUSH": its title, a text block and,
 * when present, an image loaded with FinalBitmap into a disk cache under the "ad" path. The image
 * state decides whether the image goes above or below the text. When the message carries an event
 * id, the detail button and background become clickable and forward eventId, id and name to
 * HandlerEventActivity.handlerEvent with "2". Any exception in setContent is logged, and the
 * screen keeps whatever was built before it.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.push.model.PushMessage;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CacheInFileUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * 系统消息详情
 * 
 */
public class PushDetailActivity extends BaseActivity {
	private TextView title;
	private LinearLayout layout;
	private LayoutInflater imgInflater;
	private LayoutInflater textInflater;
	private PushMessage msg;
	/**
	 * -100 means no event; the click handlers are attached only when eventId differs from it.
	 */
	private int eventId = -100;
	/**
	 * Replaced by the event content when that is non-empty; name stays empty because nothing here
	 * assigns it.
	 */
	private String id = "";
	private String name = "";
	private FinalBitmap mFb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_detail);
		
		setHeadTitle("消息详情");
		findViewById(R.id.btn_return).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		layout = (LinearLayout) findViewById(R.id.ll_detail);
		imgInflater = getLayoutInflater();
		textInflater = getLayoutInflater();
		msg= (PushMessage) getIntent().getSerializableExtra("PUSH");
		
		// The cache has to be configured before setContent, because setContent's image display
		// uses mFb.
		String cacheDir = CacheInFileUtils.getCachePath(this,"ad");
		mFb = FinalBitmap.create(this);
		mFb.configDiskCachePath(cacheDir);
		
		setContent();
	}
	
	@Override
	public void onClick(View v) {
		// Only the return button is handled, and other clicks are not passed to the superclass.
		if(v.getId()==R.id.btn_return){
			finish();
		}
	}
	
	private void setContent(){
		try{
			if(msg!=null){
				title.setText(msg.getTitle()); 
				View img = imgInflater.inflate(R.layout.push_image, null);
				final ImageView iv = (ImageView) img.findViewById(R.id.image);
				View text = textInflater.inflate(R.layout.push_text_detail, null);
				TextView tv = (TextView) text.findViewById(R.id.detail);		
				// The placeholder shows while loading, or stays in place when the URL gives no
				// image.
				iv.setImageResource(R.drawable.item_default_image);
				// The image is requested even in cases where the image view is never added to the
				// layout.
				mFb.displayWithWh(iv, msg.getImageUrl(), R.drawable.item_default_image);

					if(msg.getContent()!=null){	
						tv.setText(msg.getContent());	
						
						}
					//判断是否显示图像
					if(msg.getImageState()!=null&&Util.isNotEmpty(msg.getImageUrl())){	
			        	// "0" puts the image above the text, and any other non-null state puts the
			        	// text first; a null state or empty URL shows the text only.
			        	if("0".equals(msg.getImageState())){
			        		layout.addView(img);
							layout.addView(text);
			        	}else{
			        		layout.addView(text);
							layout.addView(img);
			        	}	
					}else
					{
						layout.addView(text);
					}
					
					if(Util.isNotEmpty(msg.getEventId())){
						// A non-numeric event id throws here and is logged by the outer catch, so
						// the views already added stay but no click handlers are set.
						eventId = Integer.valueOf(msg.getEventId());
				        if (Util.isNotEmpty(msg.getEventContent())){
		        			String data=msg.getEventContent();
		                	id= data;
		        		}
				        // An event id of "-100" matches the sentinel and leaves the detail button
				        // hidden.
				        if (eventId != -100) {
							findViewById(R.id.showDetail).setVisibility(View.VISIBLE);
							findViewById(R.id.showDetail).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									HandlerEventActivity.handlerEvent(PushDetailActivity.this, eventId, id, name, "2");
								}
							});
							// The background runs the same action as the detail button.
							findViewById(R.id.bgLayout).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									HandlerEventActivity.handlerEvent(PushDetailActivity.this, eventId, id, name, "2");
								}
							});
				        }
					}
			}
		}	
		catch (Exception ex){
			LogUtil.w("PushDetailActivity", "setContent",ex);
		}
	}

}
