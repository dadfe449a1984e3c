/*
 * Passes AbSDDBHelper the path StarDB, the name starupload.db, version 7 and UpLoadtable as its
 * only mapped class, so its version is counted apart from DBInsideHelper's.
 */
package com.zenronix.star.db;

import android.content.Context;

import com.zenronix.star.db.orm.AbSDDBHelper;
import com.zenronix.star.model.UpLoadtable;

public class DBSDHelper extends AbSDDBHelper {

    private static final int DBVERSION = 7;

    private static final String DBPATH = "StarDB";

    private static final String DBNAME = "starupload.db";

    private static final Class<?>[] clazz = {UpLoadtable.class};

    public DBSDHelper(Context context) {
        super(context, DBPATH, DBNAME, null, DBVERSION, clazz);
    }
}
