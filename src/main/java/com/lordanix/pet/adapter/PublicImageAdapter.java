package com.lordanix.pet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordanix.pet.R;
import com.lordanix.pet.util.Bimp;
import com.lordanix.pet.util.FileUtils;

import java.io.IOException;

/**
 * Picture grid of the publish screen: one cell per picked bitmap (Bimp.bmp) plus a trailing "add"
 * cell. Every change is reported to the screen's handler as what == 1, on which it calls
 * notifyDataSetChanged.
 */
public class PublicImageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private Handler handler;
	private Thread loadImgThread;

	public PublicImageAdapter(Context context, Handler handler) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return Bimp.bmp.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			holder.del = (ImageView) convertView.findViewById(R.id.del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == Bimp.bmp.size()) {
			holder.del.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.add_pic_icon);
			// Nine pictures is the limit, so the add cell is hidden then.
			if (position == 9) {
				holder.image.setVisibility(View.GONE);
			}
		} else {
			holder.del.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageBitmap(Bimp.bmp.get(position));
		}
		// Removes the same index from bmp and drr and lowers max, keeping the three in step.
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				synchronized (Bimp.class) {
					Bimp.bmp.remove(position);
					Bimp.drr.remove(position);
					Bimp.max--;
				}
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

	/**
	 * Decodes the paths of Bimp.drr from index Bimp.max on, in a background thread, one per pass,
	 * posting what == 1 after each and once more when all are loaded.
	 */
	public void loading() {
		if (loadImgThread != null) {
			loadImgThread.interrupt();
		}
		loadImgThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					if (Bimp.max == Bimp.drr.size()) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else {
						try {
							String path = Bimp.drr.get(Bimp.max);
							Bitmap bm = Bimp.revitionImageSize(path);
							if (Thread.currentThread().isInterrupted()) {
								break;
							}
							synchronized (Bimp.class) {
								Bimp.bmp.add(bm);
								Bimp.max += 1;
							}
							// File name without folder and extension: "/a/b/pet_1.jpg" gives
							// "pet_1".
							String newStr = path.substring(path.lastIndexOf("/") + 1,
									path.lastIndexOf("."));
							FileUtils.saveBitmap(bm, "" + newStr);
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} catch (IOException e) {
							e.printStackTrace();
							synchronized (Bimp.class) {
								Bimp.drr.remove(Bimp.max);
							}
						}
					}
				}
			}
		});
		loadImgThread.start();
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView del;
	}
}
