/*
 * Passes AbDBHelper the database name starupload.db, version 10 and UpLoadtable as its only mapped
 * class.
 */
package com.zenronix.star.db;

import android.content.Context;

import com.zenronix.star.db.orm.AbDBHelper;
import com.zenronix.star.model.UpLoadtable;

public class DBInsideHelper extends AbDBHelper {
    private static final String DBNAME = "starupload.db";

    private static final int DBVERSION = 10;

    private static final Class<?>[] clazz = {UpLoadtable.class};

    public DBInsideHelper(Context context) {
        super(context, DBNAME, null, DBVERSION, clazz);
    }
}
