/*
 * Builds a two-pane goods category screen: a left list of categories and a right two-column grid
 * of subcategories. On creation getJsonFromLocal reads a cached JSON category tree from
 * app-private files and hands it to getJson, which flattens it into parentItems and fills
 * childItems for the selected entry. A cache-based parse then calls requestFromServer, whose
 * response comes back through onSuccess into getJson and is written to the default cache file.
 * parentItems, childItems and typeItems are shared by parsing and by onItemClick, which rebuilds
 * the grid or opens the service or mall screen.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.GoodTypeChildAdapter;
import com.lordanix.pet.adapter.GoodTypeParentAdapter;
import com.lordanix.pet.model.GoodTypeModel;
import com.lordanix.pet.model.GoodTypeParentModel;
import com.lordanix.pet.model.InputIndexVo;
import com.lordanix.pet.util.FileCache;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 商品分类
 */
public class ChannelNewActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpTaskListener {
    private static final String LOG_TAG = ChannelNewActivity.class.getSimpleName();

    /**
     * Request id given to HttpTask and checked in onSuccess to route the category response.
     */
    private static final int GOODTTPE_JSON = 1;
    private static final String NAME_INDEX = "goodTypeTime";
    /**
     * Timestamp taken from the last parsed data and sent with the next server request.
     */
    private String updateTime;
    private ListView mListView;
    private GridView mGridView;
    private GoodTypeParentAdapter parentAdapter;
    private GoodTypeChildAdapter childAdapter;
    /**
     * Flat list behind the left ListView: top categories, each followed by its children, plus two
     * synthetic pet service entries.
     */
    private List<GoodTypeModel> parentItems;
    private List<GoodTypeModel> childItems;
    /**
     * Raw top-level categories from the last parse, searched by getChildTypeList.
     */
    private List<GoodTypeModel> typeItems;
    private HttpTask adJsonTask;
    private GoodTypeParentModel jsonBean;
    private int petType;/*0 默认大类；1 猫猫服务；2 狗狗服务*/
    /**
     * Single buffer returned by every getChildTypeList call, so callers that insert into the
     * returned list change this same object.
     */
    private List<GoodTypeModel> resultList = new ArrayList<GoodTypeModel>();

    /**
     * called when first created.
     *
     * @param savedInstanceState
     *            saved instance state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_channel);
        setHeadTitle("商品分类");
        parentItems = new ArrayList<GoodTypeModel>();
        childItems = new ArrayList<GoodTypeModel>();
        mListView = (ListView)findViewById(R.id.list1);
        mGridView = (GridView)findViewById(R.id.list2);
        petType = getIntent().getIntExtra("petType", 0);
        parentAdapter = new GoodTypeParentAdapter(parentItems, this);
        mListView.setAdapter(parentAdapter);
        
		childAdapter = new GoodTypeChildAdapter(childItems, this);
		mGridView.setNumColumns(2);
		mGridView.setAdapter(childAdapter);
		
		mListView.setOnItemClickListener(this);
		mGridView.setOnItemClickListener(this);
		//初始化数据
		getJsonFromLocal();
		
    }

	private void requestFromServer() {
		// Cancels any earlier task before a new one replaces it in adJsonTask.
		if (adJsonTask != null) {
			adJsonTask.cancel(true);
		}
		adJsonTask = new HttpTask(this, GOODTTPE_JSON, this);
		InputIndexVo vo = new InputIndexVo();
		// With no timestamp parsed yet, a fixed earliest value is sent instead.
		if (Util.isEmpty(updateTime)) {
			updateTime = "19000101010101";
		}
		vo.setUpdateTime(updateTime);
		// Area code from preferences, "320500" when none is stored.
		vo.setAreaCode(PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME,
				"areacodeMall",
				"320500"));


        // From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
        // executor is used to run this request in parallel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            adJsonTask.execute(Constants.GOOD_CONFIG_TYPE, vo.toString());
        } else {
            adJsonTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    Constants.GOOD_CONFIG_TYPE, vo.toString());
        }

	}
	
    /**
     * 
     * <pre>
     * 数据解析
     * </pre>
     *
     * @param jsonBeantemp
     * @param mode 0-表示数据是本地获取；1-表示数据来自网络
     */
private void getJson(GoodTypeParentModel jsonBeantemp ,int mode) {	
	LogUtil.e(LOG_TAG, "mode="+mode);
	jsonBean = jsonBeantemp;
	// A null bean returns before any list changes, so the current screen stays as it is.
	if(jsonBean == null){
		return;
	}
	typeItems = jsonBean.getData();
    updateTime = jsonBean.getUpdateTime();
	// Only flag "00-00" rebuilds the lists; the caching and server refresh below are also inside
	// this branch.
	if ("00-00".equals(jsonBean.getFlag())) {
		parentItems.clear();
		childItems.clear();
		// Top categories are ordered by ascending id, and parentItems follows that order.
		Collections.sort(typeItems, new Comparator<GoodTypeModel>() {
			@Override
			public int compare(GoodTypeModel lhs, GoodTypeModel rhs) {
				return lhs.getId() > rhs.getId() ? 1 : -1;
			}
		});
		for (int i = 0; i < typeItems.size(); i++) {
			GoodTypeModel bean = typeItems.get(i);
			if (bean != null) {
				String pName = bean.getName();
				bean.setpName(pName);
				parentItems.add(bean);
				for (int j = 0; j < bean.getList().size(); j++) {
					// This check sits inside the child loop, so the category with id 1 takes this
					// branch on its first child; it gets the two synthetic entries only when it
					// has at least one child, and its own children are never added directly.
					if (bean.getId() == 1) {
						if (petType == 0) {
							bean.setSelect(true);
						}
						// Synthetic dog entry (id -2, type 3) collects the children whose petType
						// string contains "2"; e.g. children with petType "1", "2" and "12" give
						// it "2" and "12".
						GoodTypeModel childBean = new GoodTypeModel();
						childBean.setId(-2);
						childBean.setLevel(1);
						childBean.setName("狗狗服务");
						childBean.setType(3);
						childBean.setPetType("2");
						childBean.setFatherId(bean.getId());
						if (petType == 2) {
							childBean.setSelect(true);
						}
						List<GoodTypeModel> childList = new ArrayList<GoodTypeModel>();
						for (int k = 0; k < bean.getList().size(); k++) {
							GoodTypeModel c = bean.getList().get(k);
							if (c != null) {
								if (Util.isNotEmpty(c.getPetType())) {
									if (c.getPetType().contains("2")) {
										childList.add(c);
									}
								}
							}
						}
						childBean.setList(childList);
						parentItems.add(childBean);
						
						// Synthetic cat entry (id -1) collects the children containing "1"; with
						// the same example it gets "1" and "12". It is added after the dog entry,
						// then break skips the rest of the children.
						GoodTypeModel childBean1 = new GoodTypeModel();
						childBean1.setId(-1);
						childBean1.setLevel(1);
						childBean1.setName("猫猫服务");
						childBean1.setPetType("1");
						childBean1.setType(3);
						childBean1.setFatherId(bean.getId());
						if (petType == 1) {
							childBean1.setSelect(true);
						}
						List<GoodTypeModel> childList1 = new ArrayList<GoodTypeModel>();
						for (int k = 0; k < bean.getList().size(); k++) {
							GoodTypeModel c = bean.getList().get(k);
							if (c != null) {
								if (Util.isNotEmpty(c.getPetType())) {
									if (c.getPetType().contains("1")) {
										childList1.add(c);
									}
								}
							}
						}
						childBean1.setList(childList1);
						parentItems.add(childBean1);
						break;
					}
					// Other categories list their children right after themselves, each tagged
					// with the parent's name and id.
					GoodTypeModel childBean = bean.getList().get(j);
					childBean.setpName(pName);
					childBean.setFatherId(bean.getId());
					parentItems.add(childBean);
				}
			}
		}
		// 找到选中的大类，填充其子类列表
		for (int i = 0; i < parentItems.size(); i++) {
			GoodTypeModel gtm = parentItems.get(i);
			if (gtm.isSelect()) {
				List<GoodTypeModel> temp;
				if (gtm.getId() > 0) {
					// 一级分类和二级分类
					temp = getChildTypeList(typeItems, gtm.getId());
				} else {
					temp = gtm.getList();
				}
				// The "全部" entry keeps the selected id; its type is the parent's type when
				// positive, 3 when negative, and the first child's type when it is 0. E.g. the dog
				// entry has type 3, so its "全部" is type 3.
				GoodTypeModel childallBean = new GoodTypeModel();
				childallBean.setId(gtm.getId());
				childallBean.setLevel(2);
				childallBean.setName("全部");
				if (gtm.getType() != 0) {
					if (gtm.getType() > 0) {
						// 大于0就为商品类
						childallBean.setType(gtm.getType());
						// For synthetic entries this inserts into the entry's own list, so
						// onItemClick later finds "全部" already at its head.
						temp.add(0, childallBean);
					} else {
						// 小于0就为服务类
						childallBean.setType(3);
						temp.add(0, childallBean);
					}
				} else {
					// type为0表示一级分类，需要二级分类才能看出是商品类还是服务类
					if (gtm.getList().size() > 0) {
						childallBean.setType(gtm.getList().get(0).getType());
					}
					temp.add(0, childallBean);
				}
				if (temp != null) {
					childItems.clear();
					childItems.addAll(temp);
				}
				break;
			}
		}
		// The grid is ordered by ascending id, so where "全部" lands depends on its id compared with
		// the children's ids.
		Collections.sort(childItems, new Comparator<GoodTypeModel>() {
			@Override
			public int compare(GoodTypeModel lhs, GoodTypeModel rhs) {
				return lhs.getId() > rhs.getId() ? 1 : -1;
			}
		});
		parentAdapter.notifyDataSetChanged();
		childAdapter.notifyDataSetChanged();
		if (mode==1) {//如果是网络接口数据，则保存到本地缓存文件中
			// Network data is saved under the default name, which getJsonFromLocal falls back to
			// when no area-specific file exists.
			String jsonTemp = jsonBeantemp.toString();
			FileCache fileCache = FileCache.newInstance(this);
			String fileName = "000000_good_type_json";
			fileCache.putTxt(fileName, jsonTemp);
		}
		// Only cache data triggers a server request; network data does not, so one cache load
		// leads to one refresh, not a loop.
		if (mode==0) {//如果是本地缓存读取的数据，需要再次读取网络数据，判断时间，重新获取新的数据
			requestFromServer();
		}
	}
}
	
    /**
     * 功能描述:先获取归属省市区的json数据文件，如果没有，再获取归属父级的json数据文件，
     *    如果还没有，则最后才读取000000_good_type_json数据文件
     *    
     */
    private void getJsonFromLocal() {
    	String jsonStr = "";
    	// File names are the area code plus "_good_type_json", e.g. "320500_good_type_json" for
    	// area code "320500".
    	String parentCode = setting.getString("parentcode", "000000");
		String cityCode = setting.getString("areacodeMall", "000000");
		String cityName = cityCode + "_" + "good_type" + "_json";
		String parentName = parentCode + "_" + "good_type" + "_json";
    	File file;
    	String path = getFilesDir().getPath();
    	try {
    		file = new File(path+"/"+cityName);
    		if (file.exists()) {
    			jsonStr = getJsonFromFile(cityName);
    		}else {
    			file = new File(path+"/"+parentName);
    			if (file.exists()) {
    				jsonStr = getJsonFromFile(parentName);
				}else{
					parentName = "000000_good_type_json";
					file = new File(path+"/"+parentName);
					if (file.exists()) {
						jsonStr = getJsonFromFile(parentName);
					}
				}
    		}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "getJsonFromLocal", e);
		}
		
		// An empty result (no file found or a read error) is only logged, so neither getJson nor
		// the server request runs.
		if(!Util.isEmpty(jsonStr)){
			try {
			    // Drops a leading byte order mark so the parser sees the JSON text first.
			    if(jsonStr.startsWith("\uFEFF")) {
			            jsonStr = jsonStr.substring(1);
			     }
		   	    	LogUtil.e(LOG_TAG, "jsonStr="+jsonStr.toString());
		   	    	GoodTypeParentModel jsonBeanTemp = JSON.parseObject(jsonStr, GoodTypeParentModel.class);
			   	    // Mode 0 makes getJson follow the cached data with a server request.
			   	    getJson(jsonBeanTemp,0);
				} catch (Exception e) {
					LogUtil.e(LOG_TAG, "getJsonFromLocal_NewJsonObject", e);
				}
		}else{
			LogUtil.e(LOG_TAG, "getJsonFromLocal_this json file is empty!");
		}
	}
	
 	/**
	 * 在总的数据结构中，获取特定的二级分类下的类别列表
	 * 递归
	 * @param typeItems
	 * @param pId
	 * @return
	 */
	private List<GoodTypeModel> getChildTypeList(List<GoodTypeModel> typeItems, int pId) {
		// Depth-first search: a match copies its children into resultList and stops this level.
		// Otherwise the search descends into child lists whose first entry has a nonzero id. With
		// no match, resultList still holds the previous search's result.
		for (int i = 0; i < typeItems.size(); i++) {
			GoodTypeModel model = typeItems.get(i);
			if (model.getId() == pId) {
				resultList.clear();
				resultList.addAll(model.getList());
				break;
			}else{
				if(model.getList()!=null&&model.getList().size()>0&&model.getList().get(0).getId()!=0){
					getChildTypeList(model.getList(),pId);
				}
			}
		}
		return resultList;
	}

	
   	/**
   	 * 
   	 * <pre>
   	 * 读取本地json文件的内容
   	 * </pre>
   	 *
   	 * @return
   	 */
	public String getJsonFromFile(String cityName) {
    	// Reads the whole app-private file in 1024-byte chunks and decodes it with the platform
    	// default charset; any failure returns the empty string, since content is set only after a
    	// full read.
    	String content = "";
    	FileInputStream inStream = null;
    	try {
    		inStream = this.openFileInput(cityName);
    	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    	    byte[] buffer = new byte[1024];
    	    int length = -1;
    	    while((length = inStream.read(buffer)) != -1){
    	    		stream.write(buffer,0,length);
    	    }
    	    byte[] content_byte = stream.toByteArray();
    	    content = new String(content_byte);
    	} catch (Exception e) {
    	} finally {
    		if (inStream != null) {
    			try {
    				inStream.close();
    			} catch (Exception e) {
    			}
    		}
    	}
    	return content;
	}

	/**
     * 处理大类列表和子类表格的点击事件
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    	// Both views share this listener, so the clicked view tells a category click from a grid
    	// click.
    	if (parent.equals(mListView)) {
    		GoodTypeModel bean = parentItems.get(position);
    		// Service entries set petType from their petType string ("1" cat, "2" dog, anything
    		// else 0); it is later passed on as the "type" extra.
    		if (bean.getType() == 3) {
    			// 当为服务类的时候
    			if ("1".equals(bean.getPetType())) {
    				// 表示喵星人的大类
    				petType = 1;
				}else if("2".equals(bean.getPetType())){
					// 表示旺星人的大类
					petType = 2;
				}else{
					// 表示默认大类
					petType = 0;
				}
			}
    		// Clearing every flag first keeps at most one category selected.
    		for (int i = 0; i < parentItems.size(); i++) {
    			parentItems.get(i).setSelect(false);
    		}
    		bean.setSelect(true);
    		List<GoodTypeModel> temp;
    		if (bean.getId() > 0) {
    			temp = getChildTypeList(typeItems, bean.getId());
    		} 
    		else {
    			temp = bean.getList();
    		}
    		
    		if (temp != null) {
    			childItems.clear();
    			// Sorts temp in place, which for synthetic entries reorders the entry's own list.
    			Collections.sort(temp, new Comparator<GoodTypeModel>() {
    				@Override
    				public int compare(GoodTypeModel lhs, GoodTypeModel rhs) {
    					return lhs.getId() > rhs.getId() ? 1 : -1;
    				}
    			});
    			// Checking the first name avoids a second "全部" on lists that already got one in
    			// getJson; an empty list gets none and the grid shows nothing.
    			if (temp.size() > 0 && !"全部".equals(temp.get(0).getName())) {
    				GoodTypeModel childallBean = new GoodTypeModel();
    				childallBean.setId(bean.getId());
    				childallBean.setLevel(2);
    				childallBean.setName("全部");
    				if (bean.getType() != 0) {
    					if (bean.getType() > 0) {
    					    // 大于0就为商品类
    						childallBean.setType(bean.getType());
    						temp.add(0, childallBean);
    					} else {
    					    // 小于0就为服务类
    						childallBean.setType(3);
    						temp.add(0, childallBean);
    					}
    				} 
    				else {
    				    // type为0表示一级分类，没有子分类,可以通过第一个子二级分类的type来判断是商品类还是服务类
    					if (bean.getList().size() > 0) {
    						childallBean.setType(bean.getList().get(0).getType());
    					}
    					temp.add(0, childallBean);
    				}
    			}
    			childItems.addAll(temp);
    			childAdapter.notifyDataSetChanged();
    		}
    		parentAdapter.notifyDataSetChanged();
		} else {
		    GoodTypeModel bean = childItems.get(position);

		    // 判断是商品还是服务类
			if (bean.getType() == 3) {
			    Intent intent = new Intent(this, ServiceActivity.class);
			    if (bean.getId() > 0) {
                    intent.putExtra("filterId", "" + bean.getId());
                } else {
                    intent.putExtra("filterId", "1");
                }
			    intent.putExtra("type", petType+"");
				startActivity(intent);
            } else if (bean.getType() == 2) {
                Intent intent = new Intent(this, MallActivity.class);
                intent.putExtra("filterId", "" + bean.getId());
                intent.putExtra("level", bean.getLevel());
                intent.putExtra("type", petType+"");
                startActivity(intent);   
            }
		}
    }
 
	@Override
	public void onSuccess(int id, String result) {
        if(id == GOODTTPE_JSON){
			try {
				// Parse errors are logged and the current lists are kept.
				GoodTypeParentModel resultBean = JSON.parseObject(result, GoodTypeParentModel.class);
				if (resultBean != null) {
					// Mode 1 caches the data and makes no further request.
					getJson(resultBean,1);
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "Onsuccess", e);
			}
        }
	}

	@Override
	public void onException(final int id) {

	}
	
}
