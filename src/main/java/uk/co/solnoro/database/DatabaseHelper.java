/*
 * Keeps a local ORMLite/SQLite copy of categories, companies, ads, favourites and regions, and
 * answers the app's queries against it. updateDatabase wipes the catalogue tables and refills them
 * from freshly supplied lists, carrying the user's region selection across and warming the image
 * disk cache. Most listing queries filter by getSelectedRegionsIds, which always appends the
 * whole-UK id, so rows tied to that region show whatever the selection. DAOs are created lazily
 * and cached in fields, and onUpgrade clears the cached favourites DAO after recreating the
 * tables.
 */
package uk.co.solnoro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.solnoro.model.Advertise;
import uk.co.solnoro.model.Category;
import uk.co.solnoro.model.CategoryAdvertise;
import uk.co.solnoro.model.Company;
import uk.co.solnoro.model.Favorite;
import uk.co.solnoro.model.GeoAdvertise;
import uk.co.solnoro.model.Region;
import uk.co.solnoro.utils.ImageHelper;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{

	private static final String TAG = "DatabaseHelper";

	public static final Long SOLNORO_ID = 220L;

	private static final String DATABASE_NAME = "uk.co.solnoro.database";
	/**
	 * Raising this number makes onUpgrade run, which drops every table in TABLES, keeps only the
	 * favourites and clears the image disk cache.
	 */
	private static final int DATABASE_VERSION = 28;

	/**
	 * onCreate creates and onUpgrade drops exactly these entity tables, in this order; an entity
	 * left out of this array gets no table.
	 */
	private static final Class[] TABLES =
	{Category.class, Company.class, Advertise.class, Favorite.class, Region.class, CategoryAdvertise.class,
			GeoAdvertise.class};

	/**
	 * Each DAO field stays null until its getter first runs, and that getter then caches it.
	 */
	Dao<Category, Long> categoryDao;
	Dao<Company, Long> companyDao;
	Dao<Advertise, Long> advertiseDao;
	Dao<Favorite, Long> favoriteDao;
	Dao<Region, Long> regionDao;
	Dao<CategoryAdvertise, Long> categoryAdvertiseDao;
	Dao<GeoAdvertise, Long> geoAdDao;

	private Context ctx;

	public DatabaseHelper(Context context)
	{
		// A null cursor factory makes SQLite use its default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This is called when the database is first created. Creates all the tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource)
	{
		// The try wraps the whole loop, so the first table that fails to create stops the rest
		// from being created, and the error is only logged.
		try
		{
			Log.d(TAG, "onCreate");
			for (Class i : TABLES)
			{
				TableUtils.createTable(connectionSource, i);
			}
		}
		catch ( SQLException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * This is called when the database version is higher. Recreates all tables, keeping the favorites,
	 * and clears the image disk cache.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		// Favourites are read before the tables are dropped; if the read fails, res stays null and
		// no favourites come back.
		List<Favorite> res = null;
		try
		{
			res = getFavoriteDao().queryForAll();
		}
		catch ( SQLException e1 )
		{
			e1.printStackTrace();
		}
		try
		{
			for (Class i : TABLES)
			{
				// Passing true makes dropTable ignore errors, so a table that doesn't exist yet
				// doesn't stop the upgrade.
				TableUtils.dropTable(connectionSource, i, true);
			}
			onCreate(db, connectionSource);

			// restore the saved favorites with a fresh DAO
			if ( favoriteDao != null ) favoriteDao = null;

			// Because favoriteDao was just nulled, getFavoriteDao builds a new DAO against the
			// recreated table.
			if ( res != null )
			{
				for (Favorite f : res)
				{
					getFavoriteDao().create(f);
				}
			}
		}
		catch ( SQLException e )
		{
			e.printStackTrace();
		}
		// This sits outside the try, so the disk cache is cleared even when dropping or recreating
		// tables failed.
		ImageLoader.getInstance().getDiskCache().clear();
	}

	/**
	 * All seven getters follow the same pattern: a null check, then getDao once, then the cached
	 * DAO.
	 */
	public Dao<Category, Long> getCategoryDao() throws SQLException
	{
		if ( categoryDao == null )
		{
			categoryDao = getDao(Category.class);
		}
		return categoryDao;
	}

	public Dao<Company, Long> getCompanyDao() throws SQLException
	{
		if ( companyDao == null )
		{
			companyDao = getDao(Company.class);
		}
		return companyDao;
	}

	public Dao<Advertise, Long> getAdvertiseDao() throws SQLException
	{
		if ( advertiseDao == null )
		{
			advertiseDao = getDao(Advertise.class);
		}
		return advertiseDao;
	}

	public Dao<Favorite, Long> getFavoriteDao() throws SQLException
	{
		if ( favoriteDao == null )
		{
			favoriteDao = getDao(Favorite.class);
		}
		return favoriteDao;
	}

	public Dao<Region, Long> getRegionDao() throws SQLException
	{
		if ( regionDao == null )
		{
			regionDao = getDao(Region.class);
		}
		return regionDao;
	}

	public Dao<CategoryAdvertise, Long> getCategoryAdvertiseDao() throws SQLException
	{
		if ( categoryAdvertiseDao == null )
		{
			categoryAdvertiseDao = getDao(CategoryAdvertise.class);
		}
		return categoryAdvertiseDao;
	}

	public Dao<GeoAdvertise, Long> getGeoAdvertiseDao() throws SQLException
	{
		if ( geoAdDao == null )
		{
			geoAdDao = getDao(GeoAdvertise.class);
		}
		return geoAdDao;
	}

	/**
	 * Update database with new data: delete all old entries (keeping the region selection) and insert the new ones.
	 * 
	 * @throws SQLException
	 */
	public void updateDatabase(Context context, List<Region> regionsList, List<Category> categoryList, List<Advertise> advertiseList, List<Company> companyList, List<CategoryAdvertise> catAdvertiseList) throws SQLException
	{
		/*
		 * Drop all old regions, but save our selection
		 */
		List<Long> oldSelection = getSelectedRegionsIds();
		// The selected ids were read just above, because this delete removes the selected flags
		// along with the rows.
		getRegionDao().deleteBuilder().delete();
		/*
		 * Drop old companies
		 */
		getCompanyDao().deleteBuilder().delete();
		/*
		 * Drop old categories
		 */
		getCategoryDao().deleteBuilder().delete();
		/*
		 * Drop old all those ads
		 */
		getAdvertiseDao().deleteBuilder().delete();
		// Favourites and geo ads are not deleted here, so favourites survive a data refresh.
		getCategoryAdvertiseDao().deleteBuilder().delete();
		
		// Preloaded images go to disk only, so warming the cache for every category and ad doesn't
		// fill memory.
		DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.build(); 
				
		/*
		 * Add new regions
		 */
		for (Region r : regionsList)
		{
			// Example: if region 5 was selected before, the new region 5 is marked selected, while
			// a new region 7 is not; whole UK is skipped because getSelectedRegionsIds adds it
			// anyway.
			if ( oldSelection.contains(r.getId()) ) if ( !r.getId().equals(Region.WHOLE_UK_ID) ) r.setSelected(true);
			getRegionDao().create(r);
		}
		/*
		 * Add new categories
		 */
		for (Category c : categoryList)
		{
			getCategoryDao().create(c);
			/*
			 * Preload images
			 */
			if ( c.getBackground() != null && !c.getBackground().isEmpty() )
			{
				// loadImageSync blocks the calling thread until the image is fetched, so
				// updateDatabase takes as long as every image download.
				ImageLoader.getInstance().loadImageSync(ImageHelper.getApiUrl(context, c.getBackground()), imageOption);
			}
			if ( c.getHeader() != null && !c.getHeader().isEmpty() )
			{
				ImageLoader.getInstance().loadImageSync(ImageHelper.getApiUrl(context, c.getHeader()), imageOption);
			}
		}
		/*
		 * Add new ads
		 */
		for (Advertise a : advertiseList)
		{
			getAdvertiseDao().create(a);
			/*
			 * Preload images
			 */
			if ( a.getImage() != null && !a.getImage().isEmpty() )
			{
				ImageLoader.getInstance().loadImageSync(ImageHelper.getApiUrl(context, a.getImage()), imageOption);
			}
		}
		/*
		 * Add new cat ads
		 */
		for (CategoryAdvertise a : catAdvertiseList)
		{
			getCategoryAdvertiseDao().create(a);
			/*
			 * Preload images
			 */
			if ( a.getImage() != null && !a.getImage().isEmpty() )
			{
				ImageLoader.getInstance().loadImageSync(ImageHelper.getApiUrl(context, a.getImage()), imageOption);
			}
		}
		/*
		 * Add new companies
		 */
		for (Company c : companyList)
		{
			getCompanyDao().create(c);
		}

	}
	
	public List<Category> getAllCategories() throws SQLException
	{
		List<Category> categoryList = new ArrayList<Category>();
		Map<Long, Category> categoryMap = new HashMap<Long, Category>();
		List<Category> children = new ArrayList<Category>();

		// Top-level categories go into both the result and a lookup map; everything with a parent
		// is set aside and attached in the next pass.
		for (Category c : getCategoryDao().queryForAll())
		{
			if ( c.getParentId() == null )
			{
				categoryList.add(c);
				categoryMap.put(c.getId(), c);
			}
			else
			{
				children.add(c);
			}
		}

		for (Category c : children)
		{
			Category parent = categoryMap.get(c.getParentId());
			// sets the companies count on the child
			getCompaniesCount(c);
			// A child is attached only when its parent is top-level and it has companies in the
			// selected regions, so a category whose parent is itself a child is never shown.
			if ( parent != null && c.getCompaniesCount() > 0 ) parent.addChild(c);
		}

		for (Category parent : categoryMap.values())
		{
			int compCount = 0;
			for (Category child : parent.getChildren())
				compCount += child.getCompaniesCount();

			// Example: a parent with 3 companies of its own and one attached child with 2 gets 2;
			// its own companies are counted only when no child is attached.
			if ( compCount == 0 ) compCount = getCompaniesCount(parent);
			if ( compCount > 0 )
			{
				parent.setCompaniesCount(compCount);
			}
			else
			{
				// Top-level categories with no companies in the selected regions are dropped from
				// the result.
				categoryList.remove(parent);
			}
		}
		return categoryList;
	}

	public List<Advertise> getAllCategoryAds() throws SQLException
	{
		// Ads in the selected regions plus whole UK, with expired ones then filtered out.
		List<Advertise> list = getAdvertiseDao().queryBuilder().where().in("region_id", getSelectedRegionsIds()).query();

		return removeExpired(list);
	}

	/**
	 * An ad whose validity can't be parsed is left out, just like an expired one.
	 */
	public List<Advertise> removeExpired(List<Advertise> list)
	{
		List<Advertise> result = new ArrayList<Advertise>();
		for (Advertise a : list)
		{
			try
			{
				if (a.isValid())
				{
					result.add(a);
				}
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	public List<Category> getSubcategories(Long id) throws SQLException
	{
		Dao<Category, Long> dao = getCategoryDao();
		List<Category> list = new ArrayList<Category>();

		// Only direct children with at least one company in the selected regions are kept;
		// getCompaniesCount also stores each one's count.
		for (Category c : dao.queryBuilder().where().eq("parent_id", id).query())
		{
			int cnt = getCompaniesCount(c);
			if ( cnt > 0 ) list.add(c);
		}

		return list;
	}

	public Category getCategoryById(Long id) throws SQLException
	{
		Category cat = getCategoryDao().queryForId(id);
		// The parent chain is loaded recursively up to the root; the id must exist, because a
		// missing row gives null and getParentId then throws.
		if ( cat.getParentId() != null ) cat.setParent(getCategoryById(cat.getParentId()));
		return cat;
	}

	public List<Company> getCompaniesForCategory(Long id) throws SQLException
	{
		Dao<Company, Long> dao = getCompanyDao();

		return dao.queryBuilder().where().eq("category_id", id).and().in("region_id", getSelectedRegionsIds()).query();
	}

	public int getCompaniesCount(Category category) throws SQLException
	{
		int count = 0;

		// Every call runs a fresh query for the selected regions, and the long from countOf is
		// narrowed into count by the compound assignment.
		count += getCompanyDao().queryBuilder().where().eq("category_id", category.getId()).and().in("region_id", getSelectedRegionsIds()).countOf();
		// Only children already attached with addChild are counted, so a category fresh from the
		// DAO counts just its own companies.
		for (Category c : category.getChildren())
		{
			count += getCompaniesCount(c);
		}

		// The total is also stored on the category, which getAllCategories relies on.
		category.setCompaniesCount(count);

		return count;
	}

	public Company getCompanyById(Long companyId) throws SQLException
	{
		return getCompanyDao().queryForId(companyId);
	}

	public boolean isFavorite(Long id) throws SQLException
	{
		return getFavoriteDao().queryBuilder().where().eq("company_id", id).countOf() > 0;
	}

	public void addToFav(Long id) throws SQLException
	{
		Favorite fav = new Favorite();
		fav.setCompanyId(id);
		// The new rank is the current highest plus one, and the first favourite gets 0; example:
		// ranks 0, 1, 4 give 5. Nothing here checks for an existing favourite, so isFavorite is
		// the way to avoid duplicates.
		Favorite f = getFavoriteDao().queryBuilder().orderBy("rank", false).queryForFirst();
		if ( f != null )
		{
			fav.setRank(f.getRank() + 1L);
		}
		else
		{
			fav.setRank(0L);
		}
		getFavoriteDao().create(fav);
	}

	public void removeFromFav(Long id) throws SQLException
	{
		// Only the first matching favourite is deleted.
		Favorite fav = getFavoriteDao().queryBuilder().where().eq("company_id", id).queryForFirst();
		if ( fav != null ) getFavoriteDao().delete(fav);
	}

	public List<Company> getFavorites() throws SQLException
	{
		// Ascending rank puts favourites in the order they were added; a favourite whose company
		// row is gone comes back as a null entry.
		List<Favorite> l = getFavoriteDao().queryBuilder().orderBy("rank", true).query();
		List<Company> result = new ArrayList<Company>();

		for (Favorite f : l)
		{
			result.add(getCompanyById(f.getCompanyId()));
		}

		return result;
	}

	public String[] getRegionNames() throws SQLException
	{
		// Only region_id is selected, so these Company objects carry just the distinct region ids.
		List<Company> tmp = getCompanyDao().queryBuilder().distinct().selectColumns("region_id").query();
		List<Long> ids = new ArrayList<Long>(tmp.size());

		for ( Company c : tmp )
		{
			ids.add(c.getRegionId());
		}

		// The names follow the order the region query returns, not the order of ids.
		List<Region> l = getRegionDao().queryBuilder().where().in("_id", ids).query();
		String[] result = new String[l.size()];
		int i = 0;

		for ( Region r : l )
		{
			result[i++] = r.getName();
		}

		return result;
	}

	public List<Region> getRegionsWithCompanies() throws SQLException
	{
		List<Company> tmp = getCompanyDao().queryBuilder().distinct().selectColumns("region_id").query();
		List<Long> ids = new ArrayList<Long>(tmp.size());

		for (Company c : tmp)
		{
			ids.add(c.getRegionId());
		}

		ids.remove(Region.WHOLE_UK_ID);

		// Of the regions that have companies, only the active ones are returned.
		return getRegionDao().queryBuilder().where().eq("active", 1).and().in("_id", ids).query();
	}

	/**
	 * Each region row is written back in full, which is how changes to the selected flag are
	 * saved.
	 */
	public void updateRegions(List<Region> regions) throws SQLException
	{
		for ( Region r : regions )
		{
			getRegionDao().update(r);
		}
	}

	public List<Long> getSelectedRegionsIds() throws SQLException
	{
		List<Region> l = getRegionDao().queryBuilder().where().eq("selected", true).query();
		List<Long> result = new ArrayList<Long>(l.size() + 1);

		for ( Region r : l )
		{
			result.add(r.getId());
		}
		// Whole UK is always appended, so the list never comes back empty, and the capacity leaves
		// room for it.
		result.add(Region.WHOLE_UK_ID);

		return result;
	}

	public boolean haveChoosedRegions() throws SQLException
	{
		// True only when at least one region row is marked selected; the whole-UK id appended
		// elsewhere doesn't count.
		return getRegionDao().queryBuilder().where().eq("selected", true).countOf() > 0L;
	}

	public List<CategoryAdvertise> getCategoryAds(Long categoryId) throws SQLException
	{
		// Unlike getAllCategoryAds, this does not filter out expired ads.
		return getCategoryAdvertiseDao().queryBuilder().where().in("region_id", getSelectedRegionsIds()).and().eq("category_id", categoryId).query();
	}
}
