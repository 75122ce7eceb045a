/*
 * Wraps one SQLite database file and turns its region, category, menu and city-history rows into
 * model objects for the app. Every instance shares one static DatabaseHelper, but each keeps its
 * own connection handle in db. Almost every method opens that handle if it is null or closed, runs
 * its query, copies the rows into CityModel, RegionModel, SortModel or FilterBean objects, and
 * closes the cursor and the connection in finally. So each call stands alone and the next call
 * reopens the database. Region rows form a tree linked by parent_region, and the isshow, isview
 * and hot columns act as filters.
 */
package com.lordanix.pet.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lordanix.pet.model.CityModel;
import com.lordanix.pet.model.CityUpdataModel;
import com.lordanix.pet.model.FilterBean;
import com.lordanix.pet.model.FilterUpadtaSql;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.model.RegionModel;
import com.lordanix.pet.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state of its own beyond the connection handle, so separate instances only share the
 * static helper and the single database file it opens.
 */
public class CityDbAdapter {
    /**
     * Created once, by whichever instance is constructed first, and then reused by every later
     * instance for the life of the process.
     */
    private static DatabaseHelper DBHelper;  
    /**
     * Replaced on demand because most methods close it in finally; callers should not rely on it
     * staying open between calls.
     */
    private SQLiteDatabase db;

	/**
	 * Column names of CityChangeInfo, reused both in query text and in the getColumnIndex lookups
	 * when rows are mapped to models.
	 */
	public static final String CITY_CHANGE_NAME = "city_name";
	public static final String CITY_CHANGE_PARENT_REGION = "parent_region";
	public static final String CITY_CHANGE_REGION_CODE = "region_code";
	public static final String CITY_CHANGE_AREA_CODE = "area_code";
	public static final String CITY_CHANGE_SORT_LETTER = "sort_letter";
	public static final String CITY_CHANGE_FIRST_LETTERS = "first_letters";
	public static final String CITY_CHANGE_SPELL = "name_spell";
	public static final String CITY_CHANGE_HOT = "hot";
	
	/**
	 * Version 1 means onUpgrade only runs once this constant is raised above the version stored on
	 * the device.
	 */
	private static final String DATABASE_NAME = "City.db";  
	private static final int DATABASE_VERSION = 1; 
	private static final String CITY_CHANGE_TABLE = "CityChangeInfo";
	private static final String CITY_SELECT_HISTORY="City_select_history";
	private static final String MENU_ITEM_TABLE ="Menu_Item_Table";
    
    /**
     * select_time orders history rows: ascending to find the row to overwrite, descending to list
     * the newest first.
     */
    private static final String CITY_SELECT_HISTORY_CREATE = "create table " + CITY_SELECT_HISTORY 
    		+ " (city_id INTEGER PRIMARY KEY AUTOINCREMENT, "
    		+ CITY_CHANGE_NAME  + " text not null," + CITY_CHANGE_REGION_CODE + " text not null, "
    		+ CITY_CHANGE_AREA_CODE + " text not null, parent_code text not null, select_time TIMESTAMP not null);";

    /**
     * menu_position is stored as text and parsed to an int by getPositionForMenu.
     */
    private static final String MENU_ITEM_TABLE_CREATE ="create table " + MENU_ITEM_TABLE
    		+" (menu_id text, menu_icon text not null, menu_name text not null,menu_position text not null, menu_event_id text not null);";
	/**
	 * Column names shared by t_market_type and t_all_goods_categroy, read by all of the category
	 * mapping methods.
	 */
	public static final String CATE_ID="ID";
	public static final String CATE_NAME="NAME";
	/**
	 * Static, so setting it affects every instance; when true, getAreaFromFilter returns only
	 * visible areas and never falls back to the full list.
	 */
	public static boolean filterBack=false;

	private static final String TAG_LOG = "CityDbAdapter";

    //the Activity or Application that is creating an object from this class.  
    public CityDbAdapter(Context ctx)   
    {  
    	// The context passed to the first constructor builds the helper; contexts passed to later
    	// constructors are ignored.
    	getInstance(ctx);
    }  
    private static void getInstance(Context context)
    {
    	// Lazy check without locking; the helper is built only while the static field is still
    	// null.
    	if (DBHelper == null)
    	{
    		DBHelper = new DatabaseHelper(context);
    	}
    }
    
    /**
     * Returns this so construction and opening can be chained; the first writable open on a device
     * runs onCreate.
     */
    public CityDbAdapter open() throws SQLException   
    {  
        db = DBHelper.getWritableDatabase();  
        return this;  
    }  
   
    /**
     * Closes through the helper, which closes the database it holds, so any db handle taken from
     * it is closed too.
     */
    public void close()   
    {  
    	DBHelper.close();  
    }  
    
    /**
     * Precondition: db must already have been assigned, for example by open() or by the batch
     * methods, because only a closed handle is reopened here.
     */
    public void execSQL(String sql)
    {
    	if (!db.isOpen())
    	{
    		db = DBHelper.getWritableDatabase();
    	}
    	db.execSQL(sql);
    }

    /**
     * Lists visible rows with level '1' from the whole table; sort letters are upper-cased so 'b'
     * and 'B' fall under one index letter.
     */
    public List<CityModel> getAllCities()
    {
		List<CityModel> list = new ArrayList<CityModel>();
    	if (db == null || !db.isOpen())
    	{    	
    		db= DBHelper.getReadableDatabase();
    	}
		String sqlStr = "select region_code,city_name,parent_region,area_code,sort_letter,first_letters,name_spell,hot from "
				+ CITY_CHANGE_TABLE
				+ " where level = '1' and isshow = '1'";
    	Cursor cur = db.rawQuery(sqlStr, null);
		try
		{
			// A null in any selected column makes trim() throw; the catch then ends the loop and
			// returns the rows mapped so far.
			while(cur.moveToNext())
			{
				CityModel cityModel = new CityModel();
				String regionCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
				String cityName = cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
				String parentRegion = cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
				String areaCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
				String sortLetter = cur.getString(cur.getColumnIndex(CITY_CHANGE_SORT_LETTER)).trim();
				String firstLetters = cur.getString(cur.getColumnIndex(CITY_CHANGE_FIRST_LETTERS)).trim();
				String nameSpell = cur.getString(cur.getColumnIndex(CITY_CHANGE_SPELL)).trim();
				String hotStr = cur.getString(cur.getColumnIndex(CITY_CHANGE_HOT)).trim();

				cityModel.setRegionCode(regionCode);
				cityModel.setName(cityName);
				cityModel.setParentRegionCode(parentRegion);
				cityModel.setAreaCode(areaCode);
				cityModel.setSortLetters(sortLetter.toUpperCase());
				cityModel.setFirstLetters(firstLetters);
				cityModel.setSmallStr(nameSpell);
				cityModel.setHotStr(hotStr);
				list.add(cityModel);
			}
		}catch(Exception e)
		{
			LogUtil.e("CityDBAdapter", "getAllCities", e);
		}finally
		{
			cur.close();
			db.close();
		}
		
		return list;
    }
    
    /**
     * Only visible rows flagged hot = '1' under the given parent are returned, with four fields
     * filled in and nothing else.
     */
    public List<CityModel> getHotCities(String parentRegionCode)
    {
		List<CityModel> list = new ArrayList<CityModel>();
    	if (db == null || !db.isOpen())
    	{    	
    		db= DBHelper.getReadableDatabase();
    	}
		String sqlStr = "select city_name,area_code,parent_region,region_code from " + CITY_CHANGE_TABLE + 
				" where parent_region = ? and hot = '1' and isshow = '1'";
    	Cursor cur = db.rawQuery(sqlStr, new String[] { parentRegionCode });
		try
		{
			while(cur.moveToNext())
			{
				CityModel model = new CityModel();
				String cityName = cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
				String areaCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
				String parentCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
				String regionCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
				model.setName(cityName);
				model.setAreaCode(areaCode);
				model.setParentRegionCode(parentCode);
				model.setRegionCode(regionCode);
				list.add(model);
			}
		}catch(Exception e)
		{
			LogUtil.e("CityDBAdapter", "getHotCities", e);
		}finally
		{
			cur.close();
			db.close();
		}
		
		return list;
    }
    
    
    /**
     * Returns null when no visible row has this name; with several matches, each overwrites
     * cityModel, so the last row wins.
     */
    public CityModel getParentRegionCode(String cityName)
    {

    	CityModel cityModel = null;
		
		if (db == null || !db.isOpen())
    	{    	
    		db= DBHelper.getReadableDatabase();
    	}
		String sqlStr = "select region_code,parent_region,area_code,sort_letter,first_letters,name_spell,locate_area from " + CITY_CHANGE_TABLE 
				+ " where city_name = ? and isshow = '1'";
    	Cursor cur = db.rawQuery(sqlStr, new String[] { cityName });
		try
		{
			while(cur.moveToNext())
			{
				cityModel = new CityModel();
				String regionCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
				String parentRegion = cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
				String areaCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
				String sortLetter = cur.getString(cur.getColumnIndex(CITY_CHANGE_SORT_LETTER)).trim();
				String firstLetters = cur.getString(cur.getColumnIndex(CITY_CHANGE_FIRST_LETTERS)).trim();
				String nameSpell = cur.getString(cur.getColumnIndex(CITY_CHANGE_SPELL)).trim();
				
				cityModel.setRegionCode(regionCode);
				// The name comes from the argument, not the row, because the query filters on it
				// exactly.
				cityModel.setName(cityName);
				cityModel.setParentRegionCode(parentRegion);
				cityModel.setAreaCode(areaCode);
				cityModel.setSortLetters(sortLetter);
				cityModel.setFirstLetters(firstLetters);
				cityModel.setSmallStr(nameSpell);
			}
		}catch(Exception e)
		{
			LogUtil.e("CityDBAdapter", "getParentRegionCode", e);
		}finally
		{
			cur.close();
			db.close();
		}
		
		return cityModel;
    }
    /**
     * 从id获取城市省
     * @param code
     * @return
     */
    public String getParentInfo(String code)
	{
		String result = "";
		if (db == null || !db.isOpen())
		{
			db = DBHelper.getReadableDatabase();
		}
		String sqlStr = "select locate_area from " + CITY_CHANGE_TABLE
				+ " where region_code = ?";
		Cursor cur = db.rawQuery(sqlStr, new String[] { code });

		try
		{
			while(cur.moveToNext())
			{
				result = cur.getString(cur.getColumnIndex("locate_area"))
						.trim();
			}
		} catch (Exception e)
		{
			LogUtil.e("CityDBAdapter", "getParentRegionCode", e);
		} finally
		{
			cur.close();
			db.close();
		}

		return result;
	}
    /**
     * Returns "" when the name has no visible row; with duplicate names the last row's area_code
     * is returned.
     */
    public String getCityCode(String area)
    {
    	String resultStr = "";
		
		if (db == null || !db.isOpen())
    	{    	
    		db= DBHelper.getReadableDatabase();
    	}
		String sqlStr = "select area_code from " + CITY_CHANGE_TABLE 
				+ " where city_name = ? and isshow = '1'"; 
    	Cursor cur = db.rawQuery(sqlStr, new String[] { area });
		try
		{
			while(cur.moveToNext())
			{
				resultStr = cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
			}
		}catch(Exception e)
		{
			LogUtil.e("CityDBAdapter", "getCityCode", e);
		}finally
		{
			cur.close();
			db.close();
		}
		
		return resultStr;
    
    }
    
	/**
	 * Keeps the history at no more than seven distinct city names. A name already present has its
	 * row refreshed with a new time and codes. A new name is inserted while there are fewer than
	 * seven rows. At seven or more rows, the oldest row by select_time is overwritten in place.
	 */
	public void updataCitySelectHistory(String cityName,String areaCode,String parentCode,String regionCode)
	{
		if (db == null || !db.isOpen())
		{
			db = DBHelper.getWritableDatabase();
		}
		String sqlStr1 = "select "
				+ CITY_CHANGE_NAME
				+" from "
				+CITY_SELECT_HISTORY;
		Cursor cur = db.rawQuery(sqlStr1, null);
		try
		{
			List<String> cityList = new ArrayList<String>();
			// Collects every stored name so membership and count can be checked before choosing
			// between update and insert.
			while(cur.moveToNext())
			{
				String name = cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME));
				cityList.add(name);
			}
			// Example: rows A to G exist and H is chosen, so this branch runs; the row with the
			// earliest select_time keeps its city_id but takes H's name, time and codes, and the
			// count stays seven.
			if(cityList.size()>=7 && !cityList.contains(cityName))
			{
				// limit 0,1 picks the single oldest row; the loop below keeps its id as text for
				// the where argument.
				String sqlStr2 = "select city_id,"+CITY_CHANGE_NAME+" from "+ CITY_SELECT_HISTORY + " order by select_time Asc limit 0,1";
				Cursor cur2 = db.rawQuery(sqlStr2, null);
				String idStr = "";
				try
				{
					while (cur2.moveToNext())
					{
						int idd = cur2.getInt(cur2.getColumnIndex("city_id"));
						idStr = String.valueOf(idd);
					}
					// An empty id means the table returned no row, so nothing is overwritten.
					if (!TextUtils.isEmpty(idStr))
					{
						ContentValues cv1 = new ContentValues();
						cv1.put(CITY_CHANGE_NAME, cityName);
						cv1.put("select_time", Util.getTimeString());
						cv1.put(CITY_CHANGE_AREA_CODE, areaCode);
						cv1.put("parent_code", parentCode);
						cv1.put(CITY_CHANGE_REGION_CODE, regionCode);
						String[] args1 = { String.valueOf(idStr) };
						db.update(CITY_SELECT_HISTORY, cv1, "city_id=?", args1);
					}
				} catch (Exception e)
				{
					LogUtil.e("CityDBAdapter", "updataCitySelectHistory", e);
				}
				finally
				{
					cur2.close();
				}
			}
			else if(cityList.contains(cityName))
			{
				ContentValues cv1 = new ContentValues();
				cv1.put(CITY_CHANGE_NAME, cityName);
				cv1.put("select_time", Util.getTimeString());
				cv1.put(CITY_CHANGE_AREA_CODE, areaCode);
				cv1.put("parent_code", parentCode);
				cv1.put(CITY_CHANGE_REGION_CODE, regionCode);
				String[] args1 = { String.valueOf(cityName) };
				db.update(CITY_SELECT_HISTORY, cv1, CITY_CHANGE_NAME+"=?", args1);
			}
			else
			{
				ContentValues cv = new ContentValues();
				cv.put(CITY_CHANGE_NAME, cityName);
				cv.put("select_time", Util.getTimeString());
				cv.put(CITY_CHANGE_AREA_CODE, areaCode);
				cv.put("parent_code", parentCode);
				cv.put(CITY_CHANGE_REGION_CODE, regionCode);
				db.insert(CITY_SELECT_HISTORY, null, cv);
			}
		}catch(Exception e)
		{
			LogUtil.e("CityDBAdapter", "updataCitySelectHistory", e);
		}finally
		{
			cur.close();
			db.close();
		}
		
	}
	
	/**
	 * Newest first by select_time; values are not trimmed, unlike most other readers in this
	 * class.
	 */
	public List<CityModel> getSelectHistory()
	{
		List<CityModel> list = new ArrayList<CityModel>();
    	if (db == null || !db.isOpen())
    	{    	
    		db= DBHelper.getReadableDatabase();
    	}
		String sqlStr = "select "
				+ CITY_CHANGE_NAME
				+ " ,"
				+ CITY_CHANGE_AREA_CODE 
				+ " ,"
				+ CITY_CHANGE_REGION_CODE 
				+ ", "
				+ "parent_code"
				+ " from " 
				+ CITY_SELECT_HISTORY 
				+ " order by select_time desc";
		
    	Cursor cur = db.rawQuery(sqlStr, null);
		try
		{
			while(cur.moveToNext())
			{
				CityModel model = new CityModel();
				String cityName = cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME));
				String areaCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE));
				String parentCode = cur.getString(cur.getColumnIndex("parent_code"));
				String regionCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE));
				model.setName(cityName);
				model.setAreaCode(areaCode);
				model.setRegionCode(regionCode);
				model.setParentRegionCode(parentCode);
				list.add(model);
			}
		}catch(Exception e)
		{
			LogUtil.e("CityDBAdapter", "getSelectHistory", e);
		}finally
		{
			cur.close();
			db.close();
		}
		
		return list;
	}
	
	/**
	 * Lists all direct children of a region ordered by region_code, with no isshow filter. mode 1
	 * drops the first child after the query. Example: children 0101, 0102, 0103 with mode 1 give
	 * 0102 and 0103.
	 */
	public List<CityModel> getAreaFromCity(String regionCode, int mode)
	{
		List<CityModel> list = new ArrayList<CityModel>();
    	if (db == null || !db.isOpen())
    	{    	
    		db= DBHelper.getReadableDatabase();
    	}
		String sqlStr = "select region_code,city_name,parent_region,area_code from " + CITY_CHANGE_TABLE
				+ " where parent_region = ? order by region_code asc";
    	Cursor cur = db.rawQuery(sqlStr, new String[] { regionCode });
		try
		{
			while(cur.moveToNext())
			{
				CityModel cityModel = new CityModel();
				String regionCodeStr = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
				String cityName = cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
				String parentRegion = cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
				String areaCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
				
				cityModel.setRegionCode(regionCodeStr);
				cityModel.setName(cityName);
				cityModel.setParentRegionCode(parentRegion);
				cityModel.setAreaCode(areaCode);
				list.add(cityModel);
			}
		}catch(Exception e)
		{
			LogUtil.e("CityDBAdapter", "getAreaFromCity", e);
		}finally
		{
			cur.close();
			db.close();
		}
		
		// The emptiness check keeps remove(0) from throwing when the parent has no children.
		if(mode == 1 && !list.isEmpty())
		{
			list.remove(0);
		}
		
		return list;
	}
	
	/**
	 * Top-level rows are those whose parent_region is '0'; only the code and name are filled in.
	 */
	public List<CityModel> getAllProvince()
	{
		if (db == null || !db.isOpen())
		{
			db = DBHelper.getReadableDatabase();
		}
		List<CityModel> list = new ArrayList<CityModel>();
		String sqlStr = "select region_code,city_name from "
				+ CITY_CHANGE_TABLE
				+ " where parent_region = '0' and isshow = '1'";
		Cursor cur = db.rawQuery(sqlStr, null);
		try
		{
			while (cur.moveToNext())
			{
				CityModel cityModel = new CityModel();
				String regionCodeStr = cur.getString(cur
						.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
				String cityName = cur.getString(
						cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
				cityModel.setRegionCode(regionCodeStr);
				cityModel.setName(cityName);
				list.add(cityModel);
			}
		} catch (Exception e)
		{
			LogUtil.e("CityDBAdapter", "getAreaFromCity", e);
		} finally
		{
			cur.close();
			db.close();
		}

		return list;
	}
	
	/**
	 * Same mapping as the no-argument getAllCities, limited to visible level '1' rows under one
	 * parent.
	 */
	public List<CityModel> getAllCities(String parentCode)
	{
		if (db == null || !db.isOpen())
    	{
    		db= DBHelper.getReadableDatabase();
    	}
		List<CityModel> list = new ArrayList<CityModel>();
		String sqlStr = "select region_code,city_name,parent_region,area_code,sort_letter,first_letters,name_spell,hot from "
				+ CITY_CHANGE_TABLE + " where parent_region = ? and isshow ='1' and level = '1'";
    	Cursor cur = db.rawQuery(sqlStr, new String[] { parentCode });
		try
		{
			while(cur.moveToNext())
			{
				CityModel cityModel = new CityModel();
				String regionCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
				String cityName = cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
				String parentRegion = cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
				String areaCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_AREA_CODE)).trim();
				String sortLetter = cur.getString(cur.getColumnIndex(CITY_CHANGE_SORT_LETTER)).trim();
				String firstLetters = cur.getString(cur.getColumnIndex(CITY_CHANGE_FIRST_LETTERS)).trim();
				String nameSpell = cur.getString(cur.getColumnIndex(CITY_CHANGE_SPELL)).trim();
				String hotStr = cur.getString(cur.getColumnIndex(CITY_CHANGE_HOT)).trim();

				cityModel.setRegionCode(regionCode);
				cityModel.setName(cityName);
				cityModel.setParentRegionCode(parentRegion);
				cityModel.setAreaCode(areaCode);
				cityModel.setSortLetters(sortLetter.toUpperCase());
				cityModel.setFirstLetters(firstLetters);
				cityModel.setSmallStr(nameSpell);
				cityModel.setHotStr(hotStr);
				list.add(cityModel);
			}
		}catch(Exception e)
		{
			LogUtil.e("CityDBAdapter", "getAreaFromCity", e);
		}finally
		{
			cur.close();
			db.close();
		}
		
		return list;
	}

	/**
	 * Runs a batch of server-supplied statements in list order. Any statement whose text begins
	 * with lower-case "insert" first deletes CityChangeInfo rows with the model's city name, so
	 * the insert replaces the row rather than duplicating it. There is no transaction, so a
	 * failing statement ends the loop and the earlier statements remain applied.
	 */
	public void execSql(List<CityUpdataModel> list)
	{
		if (db == null || !db.isOpen()) 
		{
			db = DBHelper.getWritableDatabase();
		}
		try
		{
			for (int i = 0; i < list.size(); i++) 
			{
				CityUpdataModel model = list.get(i);
				String sqlStr = model.getSqlStr();
				if(sqlStr.startsWith("insert"))
				{
					String name = model.getCityName();
					db.delete(CITY_CHANGE_TABLE, "city_name = ?", new String[] { name });
					// Goes through execSQL, which reopens the handle if it is closed, rather than
					// calling db directly.
					execSQL(sqlStr);
				}
				else
				{
					execSQL(sqlStr);
				}
			}
		}catch(Exception e)
		{
			LogUtil.e("CityDBAdapter", "execSql", e);
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * Builds one SortModel per distinct non-empty locate_area, each holding the code and name of
	 * every row in that area. The second query runs once per area, so n areas cost n + 1 queries.
	 */
	public List<SortModel> getLocateArea()
	{
		List<SortModel> list = new ArrayList<SortModel>();
		List<String> locateList = new ArrayList<String>();
		if (db == null || !db.isOpen()) 
		{
			db = DBHelper.getWritableDatabase();
		}
		Cursor cur = null;
		String sqlStr = "SELECT DISTINCT locate_area FROM CityChangeInfo WHERE locate_area <> ''";
		cur = db.rawQuery(sqlStr, null);
		try {
			while (cur.moveToNext()) {
				String locateAreaStr = cur.getString(
						cur.getColumnIndex("locate_area")).trim();
				locateList.add(locateAreaStr);
			}
			for (String locateStr : locateList) {
				String sqlSec = "SELECT region_code,city_name FROM CityChangeInfo WHERE locate_area = ?";
				SortModel sortM = new SortModel();
				sortM.setName(locateStr);
				List<CityModel> listTemp = new ArrayList<CityModel>();
				// One cursor variable is reused: the previous cursor is closed before each
				// per-area query, and finally closes whichever is open last.
				cur.close();
				cur = db.rawQuery(sqlSec, new String[] { locateStr });
				while (cur.moveToNext()) {
					String regionCodeStr = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE));
					String cityNameStr = cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME));
					CityModel model = new CityModel();
					model.setRegionCode(regionCodeStr);
					model.setName(cityNameStr);
					listTemp.add(model);
				}
				sortM.setmChild(listTemp);
				list.add(sortM);
			}
		} catch (Exception e) {
			LogUtil.e("getLocateArea", "execSql", e);
		}finally
		{
			if(db != null)
			{
				db.close();
			}
			if(cur != null)
			{
				cur.close();
			}
		}
		return list;
	}

	/**
	 * Returns -2 when no menu row has this name; otherwise the last matching row's position. If
	 * parsing fails, the value from the previous row is kept, or -2 if there was none.
	 */
	public int getPositionForMenu(String name)
	{
		int result = -2;
		if (db == null || !db.isOpen())
		{
			db = DBHelper.getWritableDatabase();
		}
		Cursor cur = null;
		String sqlStr = "select menu_position from " + MENU_ITEM_TABLE
				+ " where menu_name = ?";
		cur = db.rawQuery(sqlStr, new String[] { name });
		try {
			while (cur.moveToNext()) {
				String position = cur.getString(
						cur.getColumnIndex("menu_position")).trim();
				result = Integer.parseInt(position);
			}
		} catch (Exception e) {
			LogUtil.e("getLocateArea", "execSql", e);
		} finally {
			if (db != null) {
				db.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return result;
	}

	/**
	 * Reads column index 1 of select *, that is, the table's second column, from the first
	 * matching row only; returns null when nothing matches or on error.
	 */
	public String getCityNameByCode(String region_code)
	{
		String name = null;
		if (db == null || !db.isOpen()) {
			db = DBHelper.getWritableDatabase();
		}
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select * from CityChangeInfo where region_code = ?",
					new String[] { region_code });
			// if rather than while, so later duplicates of the same code are ignored.
			if (cursor.moveToNext()) {
				name = cursor.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
					db.close();
		}
		return name;
	}
	
	/**
	 * Lists level-2 rows under an area_code, first only visible ones. When that yields nothing and
	 * filterBack is false, it requeries every level-2 row of the area and drops the first, the
	 * lowest region_code. Example: rows 0100 and 0101 with neither visible give a list holding
	 * only 0101.
	 */
	public List<FilterBean> getAreaFromFilter(String areaCode) {
		List<FilterBean> list = null;

		if (db == null || !db.isOpen()) {
			db = DBHelper.getReadableDatabase();
		}
		String sqlShow = "select city_name,region_code from citychangeinfo where level = 2 and "
				+ "isshow = 1 and area_code = ? "
				+ "ORDER BY region_code ASC";
		String sqlAll = "select city_name,region_code from citychangeinfo where level = 2 and "
				+ "area_code = ? ORDER BY REGION_CODE ASC";
		String[] args = { areaCode };
		Cursor cur = db.rawQuery(sqlShow, args);
		try {
			list = readRegionCursor(cur,areaCode);
			// The null check covers the case where list was never assigned; an empty result is the
			// usual trigger.
			if(!filterBack && (list == null||list.size()==0))
			{
				cur.close();
				cur = db.rawQuery(sqlAll, args);
				list = readRegionCursor(cur,areaCode);
                list.remove(0);
			}
		} catch (Exception e) {
		} finally {
			cur.close();
			db.close();
		}

		return list;

	}

	/**
	 * Maps region_code to id and city_name to name; a bad row stops the loop but keeps the rows
	 * already added.
	 */
	private List<FilterBean> readRegionCursor(Cursor cur,String code) {
		List<FilterBean> list = new ArrayList<FilterBean>();

		try {
			while (cur.moveToNext()) {
				FilterBean filterRegion = new FilterBean();
				String regionCodeStr = cur.getString(
						cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
				String cityName = cur.getString(
						cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
				filterRegion.setId(regionCodeStr);
				filterRegion.setName(cityName);
				list.add(filterRegion);
			}
		} catch (Exception e) {
			LogUtil.e("TAG_LOG", "readRegionCursor", e);
		}

		return list;
	}

	/**
	 * Tries categories flagged isview = 1 first. readCateCursor always prepends one synthetic
	 * entry, so a size of one or less means no flagged rows; the method then falls back to every
	 * category with p_id 500.
	 */
	public List<FilterBean> getCateParentFromFilter() {
		List<FilterBean> cateParentList = new ArrayList<FilterBean>();
		if (db == null || !db.isOpen()) {
			db = DBHelper.getReadableDatabase();
		}
		String sqlChang = "select NAME,ID from t_market_type where isview = 1 ";
		String sqlAll = "select NAME,ID from t_market_type where p_id = 500 ";
		Cursor cursor = db.rawQuery(sqlChang, null);
		try {
			cateParentList = readCateCursor(cursor);
			if(cateParentList == null || cateParentList.size()<=1)
			{
				cursor.close();
				cursor = db.rawQuery(sqlAll, null);
				cateParentList = readCateCursor(cursor);
			}
		} catch (Exception e) {

		} finally {
			db.close();
			cursor.close();
		}
		return cateParentList;
	}

	/**
	 * Each real category gets image names built from its id, for example id 7 gives type_normal7
	 * and type_pressed7, and gets its children from getCateChildFromFilter. A synthetic parent
	 * with id "-1" and image suffix 0 is then put at index 0, with a single child copying its id
	 * and name.
	 */
	private List<FilterBean> readCateCursor(Cursor cursor) {
		List<FilterBean> cateParentList = new ArrayList<FilterBean>();
		try {
			while (cursor.moveToNext()) {
				FilterBean cateParent = new FilterBean();
				String name = cursor.getString(cursor.getColumnIndex(CATE_NAME))
						.trim();
				int id = cursor.getInt(cursor.getColumnIndex(CATE_ID));
				cateParent.setName(name);
				cateParent.setId(String.valueOf(id));
				cateParent.setNormalImage("type_normal" + id);
				cateParent.setPressedImage("type_pressed" + id);
				// The child lookup closes the shared db in its finally, so it has to be reopened
				// before any later use.
				List<FilterBean> cateChildList = getCateChildFromFilter(id, cateParent);
				cateParent.setChildList(cateChildList);
				cateParentList.add(cateParent);
			}
			FilterBean filterFirstParent = new FilterBean();
			filterFirstParent.setId("-1");
			filterFirstParent.setName("全部分类");
			filterFirstParent.setNormalImage("type_normal0");
			filterFirstParent.setPressedImage("type_pressed0");
			List<FilterBean> filterFirstChildList = new ArrayList<FilterBean>();
			FilterBean filterFirstChild = new FilterBean();
			filterFirstChild.setId(filterFirstParent.getId());
			filterFirstChild.setName(filterFirstParent.getName());
			filterFirstChildList.add(filterFirstChild);
			filterFirstParent.setChildList(filterFirstChildList);
			cateParentList.add(0, filterFirstParent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cateParentList;
	}


	/**
	 * Children of one category, each preceded by an entry whose name is a fixed prefix plus the
	 * parent's name and whose id is the parent's id. For p_id 600 the query still runs, but its
	 * rows are not read, so only that leading entry is returned.
	 */
	private List<FilterBean> getCateChildFromFilter(int p_id,FilterBean cateParent) {
		List<FilterBean> cateChildList = new ArrayList<FilterBean>();
		if (db == null || !db.isOpen())
			db = DBHelper.getReadableDatabase();
		// p_id is an int, so only digits are concatenated into the query.
		String sql = "select NAME,ID from t_market_type where p_id = "
				+ p_id;
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (p_id != 600) {
				while (cursor.moveToNext()) {
					FilterBean cateChild = new FilterBean();
					String name = cursor.getString(cursor.getColumnIndex(CATE_NAME))
							.trim();
					int id = cursor.getInt(cursor.getColumnIndex(CATE_ID));
					cateChild.setName(name);
					cateChild.setId(String.valueOf(id));
					cateChildList.add(cateChild);
				}
			}
			FilterBean cateChild = new FilterBean();
			cateChild.setName("全部" + cateParent.getName());
			cateChild.setId(cateParent.getId());
			cateChildList.add(0, cateChild);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}
		return cateChildList;
	}

	/**
	 * Clears every category isview flag and every level-2 isshow flag; setCateIsView and
	 * setRegionIsShow then set the chosen ones back, so this must run first.
	 */
	public void setIsNotShow() {
		if (db == null || !db.isOpen())
			db = DBHelper.getReadableDatabase();
		try {
			String sqlCate = "UPDATE t_market_type SET isview = 0 where isview = 1";
			String sqlRegion = "UPDATE citychangeinfo SET isshow = 0 where level = 2 and isshow = 1";
			db.execSQL(sqlCate);
			db.execSQL(sqlRegion);
		} catch (Exception e) {
		}finally
		{
			db.close();
		}

	}
	
	/**
	 * The buffer is pasted verbatim into the IN list, so it must already be comma-separated SQL
	 * values, for example "3,5" giving id in (3,5); rows with P_id 0 are never flagged.
	 */
	public void setCateIsView(StringBuffer id){
		try{
		if (db == null || !db.isOpen()) 
		{
			db= DBHelper.getReadableDatabase();
		}
		String sqlCate = "UPDATE t_market_type SET isview = 1 where P_id != 0 and id in (" + id + ")";
		LogUtil.d(TAG_LOG, "sqlCate = "+sqlCate);
		db.execSQL(sqlCate);
	}catch(Exception e)
	{
		e.printStackTrace();
	}finally
	{
		db.close();
	}
		
	}
	/**
	 * Same pattern as setCateIsView: the buffer becomes the IN list verbatim, and only level-2
	 * rows can be marked visible.
	 */
	public void setRegionIsShow(StringBuffer regionCode){
		try{
		if (db == null || !db.isOpen()) 
		{
			db= DBHelper.getReadableDatabase();
		}
		String sqlCate = "UPDATE citychangeinfo SET isshow = 1 where level = 2 and region_code in (" + regionCode + ")";
		LogUtil.e(TAG_LOG, "sqlCate = "+sqlCate);
		db.execSQL(sqlCate);
	}catch(Exception e)
	{
		e.printStackTrace();
	}finally
	{
		db.close();
	}
		
	}

	/**
	 * Runs each statement in list order through execSQL, without the delete-before-insert step
	 * that execSql applies; the first failure ends the batch.
	 */
	public void exeTeamSql(List<FilterUpadtaSql> list) {
		if (db == null || !db.isOpen()) {
			db = DBHelper.getWritableDatabase();
		}
		try {
			for (int i = 0; i < list.size(); i++) {
				FilterUpadtaSql model = list.get(i);
				String sqlStr = model.getSqlStr();
				execSQL(sqlStr);
			}
		} catch (Exception e) {
			LogUtil.e("CityDBAdapter", "execSql", e);
		} finally {
			db.close();
		}
	}

	/**
	 * Returns the city_name of the last row with the adjusted code, or null when none matches.
	 */
	public String selectCityNameDeplayTradeCode(String code)
	{
		// A six-digit code is mapped to its city-level code
		if (code.length() == 6)
				{
			// Example: "110105" becomes "110100"; codes of any other length are queried unchanged.
			code = code.substring(0, 4) + "00";
		}

		if (db == null || !db.isOpen())
		{
			db = DBHelper.getWritableDatabase();
		}

		String cityName = null;

		String sql = "SELECT city_name from CityChangeInfo where region_code = ?";

		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(sql, new String[] { code });
			while (cursor.moveToNext())
			{
				cityName = cursor.getString(cursor.getColumnIndex("city_name"));
			}
		} catch (Exception e)
		{
			LogUtil.e(TAG_LOG, "CityDbAdapter", e);
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}

			if (db != null)
			{
				db.close();
			}
		}

		return cityName;
	}
	
	/**
	 * Always returns a placeholder entry with an empty code at index 0, so a picker has a default
	 * row. An empty code gives only that entry; otherwise every child of the code follows it, with
	 * no isshow filter.
	 */
	public List<RegionModel> getNextRegionList(String code)
	{
		List<RegionModel> regions = new ArrayList<RegionModel>();
		
		if (TextUtils.isEmpty(code))
		{
			RegionModel rm = new RegionModel();
			rm.setRegionCode("");
			rm.setRegionName("请选择");
			regions.add(0, rm);
		}
		else
		{
			if (db == null || !db.isOpen())
		    	db = DBHelper.getReadableDatabase();
			
			String sqlStr = "SELECT region_code, city_name FROM " +  CITY_CHANGE_TABLE
					+ " WHERE parent_region = ?";
			Cursor cur = db.rawQuery(sqlStr, new String[] {code});
			try
			{
				while(cur.moveToNext())
				{
					RegionModel regionModel = new RegionModel();
					String regionCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
					String cityName = cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
					regionModel.setRegionCode(regionCode);
					regionModel.setRegionName(cityName);
					regions.add(regionModel);
				}
				RegionModel rm = new RegionModel();
				rm.setRegionCode("");
				rm.setRegionName("请选择");
				regions.add(0, rm);
				
			}catch(Exception e)
			{
				LogUtil.e("CityDbAdapter", "getNextRegionList()", e);
			}finally
			{
				cur.close();
				db.close();
			}
		}
		return regions;	
	}
	
	/**
	 * Returns the rows whose region_code equals the code, normally zero or one. level is stored
	 * untrimmed, and the shared connection is closed afterwards.
	 */
	public List<RegionModel> getRegionList(String code)
	{
		List<RegionModel> regions = new ArrayList<RegionModel>();
		
		if (db == null || !db.isOpen())
	    	db = DBHelper.getReadableDatabase();
		
		String sqlStr = "SELECT parent_region, region_code, city_name,level FROM " +  CITY_CHANGE_TABLE
				+ " WHERE region_code = ?";
		Cursor cur = db.rawQuery(sqlStr, new String[] {code});
		try
		{
			while(cur.moveToNext())
			{
				RegionModel regionModel = new RegionModel();
				String parentRegion = cur.getString(cur.getColumnIndex(CITY_CHANGE_PARENT_REGION)).trim();
				String regionCode = cur.getString(cur.getColumnIndex(CITY_CHANGE_REGION_CODE)).trim();
				String cityName = cur.getString(cur.getColumnIndex(CITY_CHANGE_NAME)).trim();
				regionModel.setParentRegionCode(parentRegion);
				regionModel.setRegionCode(regionCode);
				regionModel.setRegionName(cityName);
				regionModel.setLevel(cur.getString(cur.getColumnIndex("level")));
				regions.add(regionModel);
			}
			
		}catch(Exception e)
		{
			LogUtil.e("CityDbAdapter", "getRegionList()", e);
		}finally
		{
			cur.close();
			db.close();
		}
		return regions;	
	}
	
	/**
	 * Walks up to three levels through getRegionList: the code's row, its parent and the
	 * grandparent. These fill the country, city and province fields in that order. Returns null
	 * when the code or its parent has no row.
	 */
	public OutputAddressListVo getOutputAddressListVo(String code)
	{
		OutputAddressListVo oalv = new OutputAddressListVo();
		oalv.setCountryId(code);
		
		if (db == null || !db.isOpen())
	    	db = DBHelper.getReadableDatabase();
		
		// getRegionList closes the database, and each later call reopens it through its own
		// null-or-closed check.
		List<RegionModel> regionModel1s = getRegionList(code);
		if (regionModel1s != null && regionModel1s.size() != 0)
		{
			RegionModel regionModel1 = regionModel1s.get(0);
			if (regionModel1 == null)
				oalv = null;
			else
			{
				oalv.setCountryName(regionModel1.getRegionName());
				oalv.setCityId(regionModel1.getParentRegionCode());
				
				List<RegionModel> parentModel2s = getRegionList(regionModel1.getParentRegionCode());
				if (parentModel2s != null && parentModel2s.size() != 0)
				{
					RegionModel regionModel2 = parentModel2s.get(0);
					if (regionModel2 == null)
						oalv = null;
					else
					{
						oalv.setCityName(regionModel2.getRegionName());
						oalv.setProvinceId(regionModel2.getParentRegionCode());
						
						List<RegionModel> parentModel3s = getRegionList(regionModel2.getParentRegionCode());
						// With no grandparent row the code is treated as a city: the parent
						// becomes the province, the code's row becomes the city, and the country
						// fields are cleared. Example: code C under top-level P gives province P,
						// city C and an empty country.
						if (parentModel3s == null || parentModel3s.size() == 0 || parentModel3s.get(0) == null)
						{
							oalv.setProvinceName(regionModel2.getRegionName());
							oalv.setProvinceId(regionModel1.getParentRegionCode());
							oalv.setCityName(regionModel1.getRegionName());
							oalv.setCityId(code);
							oalv.setCountryName("");
							oalv.setCountryId("");
						}
						else
						{
							RegionModel regionModel3 = parentModel3s.get(0);
							oalv.setProvinceName(regionModel3.getRegionName());
						}	
					}
				}
				else
					oalv = null;
			}
		}
		else
			oalv = null;
		
		return oalv;	
	}
	
	/**
	 * Branches on the level of the code's row. "0" fills the province name and, as its id, the
	 * row's parent code. "1" fills the city name, with the row's parent code as cityId. Any other
	 * level walks up like the one-argument version, but without the city fallback, leaving the
	 * province name unset when there is no grandparent row. The boolean is not read.
	 */
	public OutputAddressListVo getOutputAddressListVo(String code, boolean b)
	{
		OutputAddressListVo oalv = new OutputAddressListVo();
		oalv.setCountryId(code);	
		
		if (db == null || !db.isOpen())
	    	db = DBHelper.getReadableDatabase();
		
		List<RegionModel> regionModel1s = getRegionList(code);
		if (regionModel1s != null && regionModel1s.size() != 0)
		{
			RegionModel regionModel1 = regionModel1s.get(0);
			if (regionModel1 == null)
				oalv = null;
			else if ("0".equals(regionModel1.getLevel()))
			{
				oalv.setProvinceName(regionModel1.getRegionName());
				oalv.setProvinceId(regionModel1.getParentRegionCode());
			}
			else if ("1".equals(regionModel1.getLevel()))
			{
				oalv.setCityName(regionModel1.getRegionName());
				oalv.setCityId(regionModel1.getParentRegionCode());
			}
			else
			{
				oalv.setCountryName(regionModel1.getRegionName());
				oalv.setCityId(regionModel1.getParentRegionCode());
				
				List<RegionModel> parentModel2s = getRegionList(regionModel1.getParentRegionCode());
				if (parentModel2s != null && parentModel2s.size() != 0)
				{
					RegionModel regionModel2 = parentModel2s.get(0);
					if (regionModel2 == null)
						oalv = null;
					else
					{
						oalv.setCityName(regionModel2.getRegionName());
						oalv.setProvinceId(regionModel2.getParentRegionCode());
						
						List<RegionModel> parentModel3s = getRegionList(regionModel2.getParentRegionCode());
						if (parentModel3s != null && parentModel3s.size() != 0 && parentModel3s.get(0) != null)
							oalv.setProvinceName(parentModel3s.get(0).getRegionName());
					}
				}
				else
					oalv = null;
			}
		}
		else
			oalv = null;
		
		return oalv;	
	}
	
	
	/**
	 * Builds a display name: the parent's name, a space, then the code's own name. When the code's
	 * name equals the fixed label tested below, only the parent's name is used; without a parent
	 * row, only the code's name is used. Returns null for an unknown code.
	 */
	public String getNameFromCode(String code)
	{
		String result = null;
		if (db == null || !db.isOpen())
	    	db = DBHelper.getReadableDatabase();
		
		List<RegionModel> regionModel1s = getRegionList(code);
		if (regionModel1s != null && regionModel1s.size() != 0)
		{
			RegionModel regionModel1 = regionModel1s.get(0);
			if (regionModel1 != null)
			{
				List<RegionModel> parentRegionModel1s = getRegionList(regionModel1.getParentRegionCode());
				if (parentRegionModel1s != null && parentRegionModel1s.size() != 0)
				{
					RegionModel parentRegionModel1 = parentRegionModel1s.get(0);
					if (parentRegionModel1 == null)
					{
						result = regionModel1.getRegionName();
					}
					else
					{
						regionModel1.setParentRegionName(parentRegionModel1.getRegionName());
						result = "全城".equals(regionModel1.getRegionName())?regionModel1.getParentRegionName():
							regionModel1.getParentRegionName() + " " + regionModel1.getRegionName();
					}
				}
				else
				{
					result = regionModel1.getRegionName();
				}
			}		
		}
		return result;
	}

	/**
	 * Returns a new empty list on every call, without touching the database.
	 */
	public List<FilterBean> getGoodType(String id) {
		return new ArrayList<FilterBean>();
	}

	/**
	 * A petType containing a comma lists every p_id 1 category; otherwise LIKE %petType% keeps
	 * rows whose PET_TYPE contains it, for example "2" matches "1,2". A leading "all" entry with
	 * id "1", the queried p_id, is always prepended.
	 */
	public List<FilterBean> getServiceCateTypes(String petType) {
		List<FilterBean> cateParent = new ArrayList<FilterBean>();
		if (db == null || !db.isOpen()) {
			db = DBHelper.getReadableDatabase();
		}
		String sql = "";
		String[] args = null;
		// All cate.
		if (petType.contains(",")) {
			sql = "select NAME,ID,PET_TYPE from t_all_goods_categroy where p_id = 1 order by ID";
		} else
		{
			sql = "select NAME,ID,PET_TYPE from t_all_goods_categroy where p_id = 1 and PET_TYPE like ? order by ID";
			args = new String[] { "%" + petType + "%" };
		}
		LogUtil.d(TAG_LOG, "sql=" + sql);
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				FilterBean cateChild = new FilterBean();
				String name = cursor.getString(cursor.getColumnIndex(CATE_NAME))
						.trim();
				int id = cursor.getInt(cursor.getColumnIndex(CATE_ID));
				cateChild.setName(name);
				cateChild.setId(String.valueOf(id));
				cateParent.add(cateChild);
			}

			FilterBean cateChild = new FilterBean();
			cateChild.setName("全部");
			cateChild.setId("1");
			cateParent.add(0, cateChild);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}
		return cateParent;
	}

	/**
	 * Top-level p_id 2 categories, each with its children from getCateChilds, using the same pet
	 * filter as getServiceCateTypes. The leading entry has id "2" and a single child also with id
	 * "2", so selecting it covers the whole p_id 2 tree.
	 */
	public List<FilterBean> getCateTypes(String petType) {
		List<FilterBean> cateParent = new ArrayList<FilterBean>();
		if (db == null || !db.isOpen()) {
			db = DBHelper.getReadableDatabase();
		}
		String sql = "";
		String[] args = null;

		if (petType.contains(",")) {
			sql = "select NAME,ID,PET_TYPE from t_all_goods_categroy where p_id = 2 order by ID";
		} else {
			sql = "select NAME,ID,PET_TYPE from t_all_goods_categroy where p_id = 2 and PET_TYPE like ? order by ID";
			args = new String[] { "%" + petType + "%" };
		}
		LogUtil.d(TAG_LOG, "sql=" + sql);
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				FilterBean cateChild = new FilterBean();
				String name = cursor.getString(cursor.getColumnIndex(CATE_NAME))
						.trim();
				int id = cursor.getInt(cursor.getColumnIndex(CATE_ID));
				cateChild.setName(name);
				cateChild.setId(String.valueOf(id));
				// getCateChilds closes db in its finally while this cursor is still being read.
				List<FilterBean> cateChildList = getCateChilds(id, petType);
				cateChild.setChildList(cateChildList);
				cateParent.add(cateChild);
			}

			FilterBean cateChild = new FilterBean();
			cateChild.setName("全部");
			cateChild.setId("2");
			List<FilterBean> cateChildList1 = new ArrayList<FilterBean>();
			FilterBean cateChild1 = new FilterBean();
			cateChild1.setName("全部分类");
			cateChild1.setId("2");
			cateChildList1.add(cateChild1);
			cateChild.setChildList(cateChildList1);
			cateParent.add(0, cateChild);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}
		return cateParent;
	}

	/**
	 * Children of one category under the same comma-or-LIKE pet filter; an entry with the parent's
	 * id is put first, so the list is never empty.
	 */
	private List<FilterBean> getCateChilds(int p_id, String petType) {
		List<FilterBean> cateChildList = new ArrayList<FilterBean>();
		if (db == null || !db.isOpen()) {
			db = DBHelper.getReadableDatabase();
		}
		String sql = "";
		String[] args = null;
		if (petType.contains(",")) {
			// p_id is an int, so it can be concatenated; only the pet filter goes through a bound
			// argument.
			sql = "select NAME,ID from t_all_goods_categroy where p_id = "
					+ p_id + " order by ID";
		} else {
			sql = "select NAME,ID,PET_TYPE from t_all_goods_categroy where p_id = "
					+ p_id
					+ " and PET_TYPE like ?  order by ID";
			args = new String[] { "%" + petType + "%" };
		}

		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				FilterBean cateChild = new FilterBean();
				String name = cursor.getString(cursor.getColumnIndex(CATE_NAME))
						.trim();
				int id = cursor.getInt(cursor.getColumnIndex(CATE_ID));
				cateChild.setName(name);
				cateChild.setId(String.valueOf(id));
				cateChildList.add(cateChild);
			}

			FilterBean cateChild = new FilterBean();
			cateChild.setName("全部分类");
			cateChild.setId("" + p_id);
			cateChildList.add(0, cateChild);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			cursor.close();
		}
		return cateChildList;
	}

    
    
	/**
	 * Opens City.db; only the history and menu tables are created here, and the region and
	 * category tables are only read from that file.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper   
    {  
        DatabaseHelper(Context context)   
        {  
            super(context, DATABASE_NAME, null, DATABASE_VERSION);  
        }  
       
        @Override  
		public void onCreate(SQLiteDatabase db)
        {  
            // Runs once, when the database file is first created on the device.
            db.execSQL(CITY_SELECT_HISTORY_CREATE);  
            db.execSQL(MENU_ITEM_TABLE_CREATE);
        }  
  
        @Override  
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {  
            // An upgrade drops both tables and rebuilds them empty, so stored history and menu
            // rows are lost.
            db.execSQL("DROP TABLE IF EXISTS " +CITY_SELECT_HISTORY);
            db.execSQL("DROP TABLE IF EXISTS " + MENU_ITEM_TABLE);
            onCreate(db);  
        }  
    }
}
