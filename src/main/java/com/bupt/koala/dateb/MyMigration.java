/*
 * Upgrades the stored Realm schema to the version App configures by running numbered steps in
 * sequence. Each if block handles one old version, changes the schema and increments oldVersion,
 * so the next block runs too. A database at version 0 passes through every step, while one at
 * version 3 runs only the last two. newVersion is logged but never used to stop early.
 */
package com.bupt.koala.dateb;

import com.bupt.koala.dateb.Utils.utils.LogUtils;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class MyMigration implements RealmMigration {
   private String TAG = "MyMigrationTest";

    @Override
    public void migrate(DynamicRealm mRealm, long oldVersion, long newVersion) {
        RealmSchema schema = mRealm.getSchema();
        LogUtils.d(TAG, "oldVersion=" + oldVersion + ";newVersion=" + newVersion);
        if (oldVersion == 0) {
            //表增加字段，boolean类型，默认为false:
            schema.get("VisitorBean").addField("isVisitor", boolean.class);
            oldVersion++;
        }
        if (oldVersion == 1) {
            //表字段移除主键
            schema.get("FriendBean").removePrimaryKey();
            oldVersion++;
        }
        if (oldVersion == 2) {
            //表增加字段
            schema.get("FriendBean").addField("messageType", String.class)
                    .addField("facebook",String.class);
            // Existing rows get 0 for this new int field.
            schema.get("FriendBean").addField("isVideoCertified",int.class);
            schema.get("TalkBean").addField("isRead",boolean.class);
            oldVersion++;
        }
        // Creates the LocationSearchBean table with three fields and no primary key.
        if(oldVersion==3){
            schema.create("LocationSearchBean").addField("type", int.class)
                    .addField("cityCode", String.class).addField("cityDesc", String.class);
            oldVersion++;
        }
        if(oldVersion==4){
            // Created by the step above, the table has no primary key to remove.
            if (schema.get("LocationSearchBean").hasPrimaryKey()) {
                schema.get("LocationSearchBean").removePrimaryKey();
            }
            oldVersion++;
        }
    }
}
