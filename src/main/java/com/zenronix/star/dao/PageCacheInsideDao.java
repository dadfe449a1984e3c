/*
 * A generic AbDBDaoImpl DAO; its constructor passes the caller's helper and entity class straight
 * to the base class.
 */
package com.zenronix.star.dao;

import com.zenronix.star.db.orm.AbDBHelper;
import com.zenronix.star.db.orm.dao.AbDBDaoImpl;

/**
 * 分页缓存
 */
public class PageCacheInsideDao<T> extends AbDBDaoImpl<T>
{

    public PageCacheInsideDao(AbDBHelper abDBHelper, Class clazz)
    {
        super(abDBHelper, clazz);
    }
}
