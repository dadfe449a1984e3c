/*
 * Gives UpLoadtable rows an AbDBDaoImpl DAO backed by a new DBInsideHelper made from the given
 * context.
 */
package com.zenronix.star.dao;

import android.content.Context;

import com.zenronix.star.db.DBInsideHelper;
import com.zenronix.star.db.orm.dao.AbDBDaoImpl;
import com.zenronix.star.model.UpLoadtable;

public class UpLoadInsideDao extends AbDBDaoImpl<UpLoadtable> {
    public UpLoadInsideDao(Context context) {
        super(new DBInsideHelper(context), UpLoadtable.class);
    }
}
