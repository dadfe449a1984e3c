/*
 * Gives UpLoadtable rows an AbDBDaoImpl DAO backed by a new DBSDHelper made from the given
 * context.
 */
package com.zenronix.star.dao;

import android.content.Context;

import com.zenronix.star.db.DBSDHelper;
import com.zenronix.star.db.orm.dao.AbDBDaoImpl;
import com.zenronix.star.model.UpLoadtable;

public class UpLoadSDDao extends AbDBDaoImpl<UpLoadtable> {

    public UpLoadSDDao(Context context) {
        super(new DBSDHelper(context), UpLoadtable.class);
    }
}
