/*
 * Wraps one PageCacheInsideDao, built from a given AbDBHelper and entity class, in page-cache
 * reads and writes. Every method except saveList, deleteList and de submits a task to
 * ThreadManager.getSinglePool(). That task calls startWritableDatabase(false), does its DAO work
 * and ends with closeDatabase(false). Reads hand their result to the caller through UIUtils.post
 * rather than calling the callback inside the pool task. saveList, deleteList and de call the DAO
 * directly on the caller's thread and never open or close the database; the async writers call
 * them between their own open and close.
 */
package com.zenronix.star.db.helper;

import com.zenronix.star.dao.PageCacheInsideDao;
import com.zenronix.star.db.orm.AbDBHelper;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.DbDataResult;
import com.zenronix.star.util.ThreadManager;
import com.zenronix.star.util.UIUtils;

import java.util.List;

public class PageCacheHelper {

	private static PageCacheHelper helper;
	/**
	 * Assigned only in the constructor, so every method of one helper works through this same DAO.
	 */
	private PageCacheInsideDao<Object> pageCacheInsideDao;

	/**
	 * Builds a new helper, and so a new DAO, on every call and overwrites the static field with
	 * it; two calls never return the same object.
	 */
	public static PageCacheHelper getInstance(AbDBHelper dbOperatorHelper, Class<?> clazz) {
		helper = new PageCacheHelper(dbOperatorHelper, clazz);
		return helper;
	}

	public PageCacheHelper(AbDBHelper dbOperatorHelper, Class<?> clazz) {
		pageCacheInsideDao = new PageCacheInsideDao<Object>(dbOperatorHelper,
				clazz);
	}

	/**
	 * Passes true as the flag forwarded to insertList.
	 */
	public void saveList(List artWorkDataList) {
		saveList(artWorkDataList, true);
	}

	/**
	 * Runs synchronously and opens nothing; writeCache and addCache call it between
	 * startWritableDatabase and closeDatabase.
	 */
	public void saveList(List artWorkDataList, boolean withDao) {
		pageCacheInsideDao.insertList(artWorkDataList, withDao);
	}

	public void deleteList() {
		pageCacheInsideDao.execDelSqlAll();
	}

	/**
	 * true takes the same execDelSqlAll path as deleteList() and de(); false uses the DAO's
	 * deleteAll instead.
	 */
	public void deleteList(boolean clearTheme) {
		if (clearTheme)
			pageCacheInsideDao.execDelSqlAll();
		else
			pageCacheInsideDao.deleteAll();
	}

	public void de() {
		pageCacheInsideDao.execDelSqlAll();
	}


	public void readCache(final DbDataResult dbDataResult, final int opt) {
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				pageCacheInsideDao.startWritableDatabase(false);
				final List cacheList = pageCacheInsideDao.queryList();
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						dbDataResult.onResult(opt, cacheList);
					}
				});

				// cacheList is already filled before this close runs, so the posted callback
				// receives it whether it runs before or after the close.
				pageCacheInsideDao.closeDatabase(false);

			}
		});
	}
	
	public void readCacheObj(final DbDataResult dbDataResult, final int opt,
			final int id) {
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				pageCacheInsideDao.startWritableDatabase(false);
				// writeCacheObj treats a null from this same lookup as meaning there is no stored
				// row for id.
				final Object obj = pageCacheInsideDao.queryOne4Foreign(id);
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						dbDataResult.onResult(opt, obj);
					}
				});

				pageCacheInsideDao.closeDatabase(false);

			}
		});

	}


	/**
	 * 按范围读取缓存
	 * 
	 * @param dbDataResult
	 * @param opt
	 * @param first  起始位置
	 * @param count  每页行数
	 */
	public void readCacheInSpecifiedScope(final DbDataResult dbDataResult,
			final int opt, final int first, final int count) {
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				pageCacheInsideDao.startWritableDatabase(false);
				// The DAO takes count before first, so first 20 and count 10 become
				// queryListBySql(10, 20).
				final List cacheList = pageCacheInsideDao.queryListBySql(count,
						first);
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						dbDataResult.onResult(opt, cacheList);
					}
				});
				pageCacheInsideDao.closeDatabase(false);
			}
		});
	}
	
	public void readCacheInSpecifiedScope(final DataResult dataResult,
			final int opt, final int first, final int count) {
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				pageCacheInsideDao.startWritableDatabase(false);
				final List cacheList = pageCacheInsideDao.queryListBySql(count,
						first);
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						// Unlike the DbDataResult overload, exceptions from the callback are
						// caught and printed here, and null fills its third argument.
						try {
							dataResult.onResult(opt, cacheList,null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				pageCacheInsideDao.closeDatabase(false);
			}
		});
	}

	/**
	 * Defaults to withId true and clearTheme true, so existing rows are removed through
	 * execDelSqlAll before the insert.
	 */
	public void writeCache(final List artWorkDataList) {
		writeCache(artWorkDataList, true);
	}

	public void writeCache(final List artWorkDataList, final boolean withId,
			final boolean clearTheme) {
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				pageCacheInsideDao.startWritableDatabase(false);
				// The delete runs before the save inside one task, so the new rows are never hit
				// by the delete; an empty list still triggers the delete.
				deleteList(clearTheme);
				saveList(artWorkDataList, withId);
				pageCacheInsideDao.closeDatabase(false);
			}
		});
	}

	public void writeCache(final List artWorkDataList, final boolean withId) {
		writeCache(artWorkDataList, withId, true);
	}

	public void writeCacheObj(final Object obj, final int id, final boolean withId) {
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				pageCacheInsideDao.startWritableDatabase(false);
				// Insert-or-update: an absent row for id gets an insert, otherwise
				// updateByForeign(obj) runs, which receives obj alone and not id.
				Object queryOneObj = pageCacheInsideDao.queryOne4Foreign(id);
				if (queryOneObj == null) {
					pageCacheInsideDao.insert(obj, withId);
				} else {
					pageCacheInsideDao.updateByForeign(obj);
				}
				pageCacheInsideDao.closeDatabase(false);
			}
		});

	}

	public void writeCacheObj(final Object obj, final int id) {
		writeCacheObj(obj, id, true);
	}

	/**
	 * Update only: unlike writeCacheObj, nothing here inserts obj when no stored row matches.
	 */
	public void updateCacheObj(final Object obj) {
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				pageCacheInsideDao.startWritableDatabase(false);
				pageCacheInsideDao.updateByForeign(obj);
				pageCacheInsideDao.closeDatabase(false);
			}
		});

	}

	/**
	 * 添加缓存
	 * 
	 * @param artWorkDataList
	 */
	public void addCache(final List artWorkDataList) {
		addCache(artWorkDataList, true);
	}

	/**
	 * 添加缓存
	 * 
	 * @param artWorkDataList
	 * @param withId
	 */
	public void addCache(final List artWorkDataList, final boolean withId) {
		// Appends to the existing rows; no delete runs first, unlike writeCache.
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				pageCacheInsideDao.startWritableDatabase(false);
				saveList(artWorkDataList, withId);
				pageCacheInsideDao.closeDatabase(false);
			}

		});
	}

	
	/**
	 * Uses the no-argument createTable, whereas createEmptyTable names a class and passes false.
	 */
	public void createCacheTable() {
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				pageCacheInsideDao.startWritableDatabase(false);
				pageCacheInsideDao.createTable();
				pageCacheInsideDao.closeDatabase(false);
			}
		});
	}
	
	/**
	 * Lets a helper create a table for a class other than the one its DAO was built with, using
	 * the same async open/close pattern.
	 */
	public void createEmptyTable(final Class clazz) {
		ThreadManager.getSinglePool().execute(new Runnable() {
			@Override
			public void run() {
				pageCacheInsideDao.startWritableDatabase(false);
				pageCacheInsideDao.createTable(clazz,false);
				pageCacheInsideDao.closeDatabase(false);
			}
		});
	}

}
